/*
 * Static wrappers over android.util.Log that write debug, info and error messages under one fixed
 * tag, so all ad model output can be filtered together.
 */
package com.synono.sdk.core.ad.helper;

import android.util.Log;

/**
 * Log output of the ad models, under one tag.
 */
public class ADLogHelper {
    private static final String TAG = "JYSDK_AD";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
