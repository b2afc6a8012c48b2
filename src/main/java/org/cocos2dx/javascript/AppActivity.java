/*
 * Serves as the game's main activity and forwards each lifecycle and system callback to the SDK
 * manager. Every override calls the superclass first and then SdkManager with the same arguments,
 * so the engine handles an event before the SDK does. onCreate hands the activity to the bridge
 * and the manager before initializing them, and back presses go only to the SDK.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zalvovo.core.jsbridge.SdkBridge;
import com.zalvovo.core.jsbridge.SdkManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：接入JS桥，并把生命周期转给SDK
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the activity first means init, the manager's onCreate and the upgrade check
        // below all run with it already set.
        SdkBridge.setActivity(this);
        SdkManager.getInstance().setActivity(this);
        // 注册全局监听，须在JS调用初始化之前
        SdkBridge.init();
        SdkManager.getInstance().onCreate(savedInstanceState);
        // 检查应用升级
        SdkManager.getInstance().checkAppUpgrade(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkManager.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the manager would never see results or permission answers
        // delivered to this activity.
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents delivered to this running activity reach the SDK only through here.
        SdkManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SdkManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 返回键交给SDK（退出确认），不直接关闭游戏
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by itself; leaving depends
        // entirely on what SdkManager does.
        SdkManager.getInstance().onBackPressed();
    }
}
