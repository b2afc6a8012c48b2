/*
 * Process-wide builder for screen-fit settings: callers chain the setters on getInstance() and
 * then call build to take an AutoData copy of the current values.
 */
package com.synono.sdk.openapi.union;

/**
 * 屏幕适配配置。最后调用的 setDesignWidth / setDesignHeight 决定以宽还是以高为基准，
 * 这样横竖屏切换后两个值都已设置时，仍按当前方向适配。
 */
public class AutoSizeConfig {
    /**
     * getInstance returns whatever this public field holds at the time, so setters applied to an
     * earlier instance are lost if the field is replaced.
     */
    public static volatile AutoSizeConfig instance = new AutoSizeConfig();

    public int designWidth;
    public int designHeight;
    /**
     * With these defaults, a build before any setter gives width as the base, multiple 1, and both
     * design sizes 0.
     */
    public int multiple = 1;
    public boolean baseOnWidth = true;
    /**
     * No setter in this class writes it, so it stays false unless the public field is set
     * directly.
     */
    public boolean fullScreen;

    public static AutoSizeConfig getInstance() {
        return instance;
    }

    public AutoSizeConfig setDesignWidth(int designWidth) {
        this.designWidth = designWidth;
        this.baseOnWidth = true;
        return this;
    }

    public AutoSizeConfig setDesignHeight(int designHeight) {
        this.designHeight = designHeight;
        this.baseOnWidth = false;
        return this;
    }

    public AutoSizeConfig setMultiple(int multiple) {
        this.multiple = multiple;
        return this;
    }

    public AutoData build() {
        return new AutoData(designWidth, designHeight, multiple, baseOnWidth, fullScreen);
    }
}
