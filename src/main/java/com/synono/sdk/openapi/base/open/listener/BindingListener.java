package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.bean.UserData;

/**
 * 绑定监听类
 */
public interface BindingListener {

    //绑定成功回调
    void onBindingSuccess(UserData userData);

    //绑定失败回调
    void onBindingFailure(int code, String msg);

    //绑定结束回调
    void onBindingFinish();
}
