/*
 * Holds the settings for one ad load. ADPlugin builds a fresh one on every preload or show, so a
 * model always sees the current placement id and container size.
 */
package com.synono.sdk.core.ad.data;

/**
 * What an ad model needs to load one ad: the ad platform's app id, the placement id of the slot,
 * the platform name and the size the ad is shown at (pixels, or a ViewGroup.LayoutParams size such
 * as MATCH_PARENT).
 */
public class ADConfig {
    public String appId;
    public String adId;
    public String platform;
    /**
     * Width and height are floats so that a layout constant such as MATCH_PARENT (-1) passes
     * through unchanged beside real pixel sizes.
     */
    public float width;
    public float height;

    public ADConfig(String appId, String adId, String platform, float width, float height) {
        this.appId = appId;
        this.adId = adId;
        this.platform = platform;
        this.width = width;
        this.height = height;
    }

    public float getADWidth() {
        return width;
    }

    public float getADHeight() {
        return height;
    }
}
