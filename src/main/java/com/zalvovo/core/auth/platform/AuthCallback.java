/*
 * Base listener for authorization and mini-program events. Every hook is an empty no-op, so
 * subclasses override only the events they care about. setCodes is final and package-private, so
 * only classes in this package can record the request and result codes, and no subclass can change
 * how they are stored.
 */
package com.zalvovo.core.auth.platform;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public abstract class AuthCallback {

    private int requestCode;
    private int resultCode;

    /**
     * 收到启动事件的回调
     */
    public void onLaunchResp(WXLaunchMiniProgram.Resp resp) {
    }


    public void onLoginSuccess(WeChatUserInfo wXUserInfo) {
    }

    public void onError(int code, String msg) {
    }


    public void onCancel() {

    }

    public void onDataReceived(String requestCode, String content) {

    }

    public void onBack() {
    }

    public void onEvent(String data, String bundle) {
    }

    final void setCodes(int requestCode, int resultCode) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    /**
     * 完成
     */
    public void onComplete() {

    }

}
