package com.synono.sdk.openapi.base.open.listener;

/**
 * 分享监听类
 */
public interface ShareListener {

    //成功
    void onSuccess();

    //失败
    void onFailure(int code, String msg);
}
