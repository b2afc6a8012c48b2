package com.synono.sdk.openapi.base.open.listener;

/**
 * 登出监听类
 */
public interface LogoutListener {

    //成功
    void onSuccess();

    //失败
    void onFailure(int code, String msg);
}
