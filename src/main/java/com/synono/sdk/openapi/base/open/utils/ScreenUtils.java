/*
 * Reads screen sizes in pixels: the full display size from an activity's window manager, and the
 * status bar height from the platform's dimension resource.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕工具
 */
public class ScreenUtils {

    private static DisplayMetrics realMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the whole display including the navigation bar, unlike
        // getMetrics, which leaves out system decor; width and height follow the current rotation.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * 屏幕实际宽度（含虚拟按键栏），px
     */
    public static int getHasVirtualWidth(Activity activity) {
        return realMetrics(activity).widthPixels;
    }

    /**
     * 屏幕实际高度（含虚拟按键栏），px
     */
    public static int getHasVirtualHeight(Activity activity) {
        return realMetrics(activity).heightPixels;
    }

    /**
     * 状态栏高度，px；取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        // The id is looked up by name in the android package; 0 means no such resource, which
        // gives 0 rather than a lookup error.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
