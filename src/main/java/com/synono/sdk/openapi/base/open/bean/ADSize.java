/*
 * Immutable position and size in pixels that ADPlugin turns into FrameLayout params. Width and
 * height are always used; x and y become left and top margins only for native ads, since banners
 * are pinned to the bottom.
 */
package com.synono.sdk.openapi.base.open.bean;

import android.content.Context;

/**
 * 广告位置与尺寸（单位px）
 */
public class ADSize {
    private final Context context;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public ADSize(Context context, int x, int y, int width, int height) {
        this.context = context;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Context getContext() {
        return context;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "ADSize{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "}";
    }
}
