package com.synono.sdk.openapi.ui.activity;

/**
 * <p> 横屏闪屏（清单中 screenOrientation="landscape"） </p>
 */
public class JYGameSplashLandscapeActivity extends JYGameSplashActivity {
}
