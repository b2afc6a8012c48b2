package com.synono.sdk.openapi.ui.activity;

/**
 * <p> 竖屏闪屏（清单中 screenOrientation="portrait"） </p>
 */
public class JYGameSplashPortraitActivity extends JYGameSplashActivity {
}
