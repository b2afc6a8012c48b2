// Stand-in for TopOn's (AnyThink) ad SDK, which no registry here serves: a native ad request. It
// asks the network (ATSDK) and answers on the main looper; the ad served has one main image, a
// creative that the stand-in server hosts for the placement.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATNative {
    private static final String CREATIVE_URL = "https://sdk.service.example/ad/creative/";

    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        ATSDK.post(() -> {
            AdError error = ATSDK.checkPlacement(placementId);
            if (error != null) {
                listener.onNativeAdLoadFail(error);
            } else {
                nativeAd = new NativeAd(CREATIVE_URL + placementId + ".png");
                listener.onNativeAdLoaded();
            }
        });
    }

    /**
     * The loaded ad, once; null when none is loaded or it was already taken.
     */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
