/*
 * Immutable carrier for the one image URL that ADPlugin takes from a TopOn native ad for
 * NativeAdView to show.
 */
package com.synono.sdk.core.ad.data;

/**
 * The material of a loaded native ad that NativeAdView shows.
 */
public class ADMetaData {
    private final String imgUrl;

    public ADMetaData(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
