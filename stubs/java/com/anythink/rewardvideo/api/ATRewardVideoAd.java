// Stand-in for TopOn's (AnyThink) ad SDK, which no registry here serves: a rewarded video. Played
// to its end, it grants the reward before the viewer closes it.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenAd;
import com.anythink.core.api.AdError;

/**
 * Turns each ATFullScreenAd hook into the matching ATRewardVideoListener call, skipped while no
 * listener is set; onReward fires only from onEnd, right after the play-end event, each with a new
 * ATAdInfo.
 */
public class ATRewardVideoAd extends ATFullScreenAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    @Override
    protected void onLoadFail(AdError error) {
        if (listener != null) {
            listener.onRewardedVideoAdFailed(error);
        }
    }

    @Override
    protected void onShowFail(AdError error) {
        if (listener != null) {
            listener.onRewardedVideoAdPlayFailed(error, new ATAdInfo());
        }
    }

    @Override
    protected void onStart() {
        if (listener != null) {
            listener.onRewardedVideoAdPlayStart(new ATAdInfo());
        }
    }

    @Override
    protected void onEnd() {
        if (listener != null) {
            listener.onRewardedVideoAdPlayEnd(new ATAdInfo());
            listener.onReward(new ATAdInfo());
        }
    }

    @Override
    protected void onClick() {
        if (listener != null) {
            listener.onRewardedVideoAdPlayClicked(new ATAdInfo());
        }
    }

    @Override
    protected void onClose() {
        if (listener != null) {
            listener.onRewardedVideoAdClosed(new ATAdInfo());
        }
    }
}
