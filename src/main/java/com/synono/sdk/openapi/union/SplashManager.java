/*
 * Keeps one AppSplashListener in a shared instance for the splash screen to report its start and
 * end to. Each setListener replaces the previous listener, and null clears it.
 */
package com.synono.sdk.openapi.union;

import com.synono.sdk.openapi.base.open.listener.AppSplashListener;

/**
 * <p> 本地闪屏：SdkInitProxy 设置监听后启动闪屏 Activity，闪屏 Activity 通过它回报开始与结束 </p>
 */
public class SplashManager {
    public static volatile SplashManager manager = new SplashManager();

    public AppSplashListener listener;

    public static SplashManager getInstance() {
        return manager;
    }

    public void setListener(AppSplashListener listener) {
        this.listener = listener;
    }

    public AppSplashListener getListener() {
        return listener;
    }
}
