/*
 * Declares the entry points a host Activity and Application forward into the SDK. These cover
 * setup through init and isSDKInited, the splash screen, and back-key handling. The rest is one
 * method per Activity callback and one per Application callback, each taking the same arguments as
 * the framework's own. Outcomes come back through listeners, except for the two boolean queries.
 */
package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;

public interface APIBaseProxy {

    /**
     * 初始化
     */
    void init(Activity activity, InitListener listener);

    /**
     * sdk是否已经初始化
     */
    boolean isSDKInited();

    /**
     * 显示应用闪屏
     */
    void showAppSplash(AppSplashListener listener);

    /**
     * 注册应用启动监听器
     */
    void onAppSplashListener(AppSplashListener listener);

    /**
     * 是否拦截用户的返回键
     */
    boolean onBackPressed();

    /**
     * activity的生命周期
     */
    void attachBaseContext(Context newBase);

    /**
     * The Activity callbacks from here on keep the framework signatures, so a host can pass its
     * arguments through unchanged.
     */
    void onCreate(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onWindowFocusChanged(boolean hasFocus);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * application 生命周期
     */
    void applicationOnCreate(Application application);

    /**
     * These mirror Application onTerminate, onTrimMemory, onLowMemory and onConfigurationChanged;
     * level is the value the framework hands to onTrimMemory.
     */
    void applicationOnTerminate();

    void applicationOnTrimMemory(int level);

    void applicationOnLowMemory();

    void applicationOnConfigurationChanged(Configuration newConfig);

}
