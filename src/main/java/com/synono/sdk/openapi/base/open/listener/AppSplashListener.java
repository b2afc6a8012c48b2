package com.synono.sdk.openapi.base.open.listener;

/**
 * 应用闪屏监听类
 */
public interface AppSplashListener {

    //闪屏开始
    void onSplashStart();

    //闪屏结束
    void onSplashEnd();
}
