package com.synono.sdk.openapi.base.open.listener;

/**
 * 打开微信小程序监听类
 */
public interface OpenMiniProgramListener {

    //成功
    void onSuccess();

    //失败
    void onFailure(int code, String msg);
}
