package com.synono.sdk.openapi.base.open.listener;

/**
 * 广告预加载监听类
 */
public interface PreLoadADListener {

    //成功
    void onSuccess();

    //失败
    void onFailure(int code, String msg);
}
