/*
 * Shows a short toast on the main thread whichever thread calls it.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.widget.Toast;

import com.synono.sdk.openapi.base.open.handler.Run;

/**
 * Toast工具，可在任意线程调用，在主线程显示
 */
public class ToastUtils {

    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // The application context is used so a posted toast does not keep an activity alive that
        // finishes before it runs.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Both makeText and show run inside the posted block, so no Toast is touched on the
        // calling thread.
        Run.onUiAsync(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
    }
}
