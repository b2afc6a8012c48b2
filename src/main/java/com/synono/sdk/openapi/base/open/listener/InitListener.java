package com.synono.sdk.openapi.base.open.listener;

/**
 * 初始化监听类
 */
public interface InitListener {

    //初始化成功
    void onInitSuccess();

    //初始化失败
    void onInitFailure(int code, String msg);
}
