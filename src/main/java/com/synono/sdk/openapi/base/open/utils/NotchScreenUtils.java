/*
 * Tells whether the running Android release is 9 or later, the level from which the system offers
 * display cutout APIs.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.os.Build;

/**
 * 刘海屏工具
 */
public class NotchScreenUtils {

    /**
     * 系统是否提供刘海屏接口（Android 9及以上）
     */
    public static boolean isNotchSupportVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
