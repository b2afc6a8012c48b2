/*
 * Sends messages to android.util.Log under one tag; info and debug print only after
 * setEnabled(true), while error prints every time.
 */
package com.zalvovo.core.util;

import android.util.Log;

/**
 * 日志工具
 *
 */
public class Logger {
    private static final String TAG = "ZalvoVo";
    /**
     * Starts false, so info and debug stay silent until setEnabled(true) is called.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
