/*
 * Stand-in for the QQ open SDK (the real one needs the QQ app on the device): how a share's
 * outcome reaches the app.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
