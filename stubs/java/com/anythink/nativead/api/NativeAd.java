// Stand-in for TopOn's (AnyThink) ad SDK, which no registry here serves: a loaded native ad, whose
// material the app lays out itself.
package com.anythink.nativead.api;

public class NativeAd {
    private final String mainImageUrl;

    NativeAd(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }
}
