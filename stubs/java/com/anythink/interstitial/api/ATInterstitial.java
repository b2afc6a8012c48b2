// Stand-in for TopOn's (AnyThink) ad SDK, which no registry here serves: an interstitial (also the
// full-screen video); shown, it plays its video from start to end before the viewer closes it.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenAd;
import com.anythink.core.api.AdError;

/**
 * Turns each ATFullScreenAd hook into the matching ATInterstitialListener call, skipped while no
 * listener is set; a start reports the show and then the video start, each with a new ATAdInfo.
 */
public class ATInterstitial extends ATFullScreenAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onInterstitialAdLoaded();
        }
    }

    @Override
    protected void onLoadFail(AdError error) {
        if (listener != null) {
            listener.onInterstitialAdLoadFail(error);
        }
    }

    @Override
    protected void onShowFail(AdError error) {
        if (listener != null) {
            listener.onInterstitialAdVideoError(error);
        }
    }

    @Override
    protected void onStart() {
        if (listener != null) {
            listener.onInterstitialAdShow(new ATAdInfo());
            listener.onInterstitialAdVideoStart(new ATAdInfo());
        }
    }

    @Override
    protected void onEnd() {
        if (listener != null) {
            listener.onInterstitialAdVideoEnd(new ATAdInfo());
        }
    }

    @Override
    protected void onClick() {
        if (listener != null) {
            listener.onInterstitialAdClicked(new ATAdInfo());
        }
    }

    @Override
    protected void onClose() {
        if (listener != null) {
            listener.onInterstitialAdClose(new ATAdInfo());
        }
    }
}
