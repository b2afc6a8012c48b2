/*
 * Wraps android.util.Log with a fixed tag and a process-wide switch that silences debug and info
 * output while leaving errors on.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.util.Log;

/**
 * SDK日志工具。d和i只在调试模式下输出（JYSDK.setDebug打开或关闭），e始终输出。
 */
public class LogUtils {
    private static final String TAG = "JYSDK";
    /**
     * volatile so a switch made on one thread is seen by logging calls on any other thread without
     * locking.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }

    public static void d(String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text null, so a null argument is logged
            // instead of reaching Log as null.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
