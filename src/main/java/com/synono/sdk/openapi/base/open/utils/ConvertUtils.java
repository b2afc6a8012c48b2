/*
 * Converts density-independent pixels to physical pixels using the screen density of the given
 * context.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;

/**
 * 单位转换工具
 */
public class ConvertUtils {

    /**
     * dp转px
     */
    public static int dipToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px rather than 27.
        return (int) (dp * density + 0.5f);
    }
}
