package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.bean.UserData;

/**
 * 登录监听类
 */
public interface LoginListener {

    //登录成功
    void onLoginSuccess(UserData userData);

    //登录取消
    void onLoginCancel();

    //登录失败
    void onLoginFailure(int code, String msg);
}
