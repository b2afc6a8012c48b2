/*
 * Holds one snapshot of the screen-fit settings, built by AutoSizeConfig.build from its fields at
 * that moment, so later setter calls on the config do not change an AutoData already built.
 */
package com.synono.sdk.openapi.union;

/**
 * 屏幕适配参数：设计图宽或高（以最后设置的一边为基准）和倍数
 */
public class AutoData {
    public int designWidth;
    public int designHeight;
    public int multiple;
    public boolean baseOnWidth;
    public boolean fullScreen;

    public AutoData(int designWidth, int designHeight, int multiple, boolean baseOnWidth, boolean fullScreen) {
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        this.multiple = multiple;
        this.baseOnWidth = baseOnWidth;
        this.fullScreen = fullScreen;
    }

    public boolean isBaseOnWidth() {
        return baseOnWidth;
    }

    /**
     * Height is the base exactly when width is not, so at any time only one of the two reads true.
     */
    public boolean isBaseOnHeight() {
        return !baseOnWidth;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    public int getMultiple() {
        return multiple;
    }
}
