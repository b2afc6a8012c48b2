/*
 * Adapts every ad model listener to one set of public callbacks, so ADPlugin can answer any ad
 * kind with a single class built from method references. Each constructor argument is the action
 * for one outcome, and ADPlugin passes null for outcomes the public listener cannot express; run
 * skips those. The error callback is called without a null check, so every instance needs one;
 * ADPlugin builds instances only for a non-null public listener. Preload listeners are adapted
 * separately through preLoad, since their events carry no config.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import com.synono.sdk.core.ad.data.ADConfig;
import com.synono.sdk.core.ad.listener.ADBannerListener;
import com.synono.sdk.core.ad.listener.ADInteractionExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.listener.ADRewardVideoListener;
import com.synono.sdk.core.ad.listener.ADSplashListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;

/**
 * Turns an ad model's events into those of a public listener: shown (or playing), clicked, played
 * to the end, rewarded, closed, and any failure as an error. A null action is an event the public
 * listener has no call for; will-load and loaded have none.
 */
class ADEvents implements ADBannerListener, ADInteractionExpressListener, ADSplashListener, ADRewardVideoListener {
    /**
     * Functional shape of the public listeners' onError, so ADPlugin can pass l::onError whatever
     * the listener type.
     */
    interface Error {
        void onError(int code, String msg);
    }

    private final Runnable show;
    private final Runnable click;
    private final Runnable complete;
    private final Runnable reward;
    private final Runnable close;
    private final Error error;

    ADEvents(Runnable show, Runnable click, Runnable complete, Runnable reward, Runnable close, Error error) {
        this.show = show;
        this.click = click;
        this.complete = complete;
        this.reward = reward;
        this.close = close;
        this.error = error;
    }

    /**
     * The model's preload events as a PreLoadADListener's (null for a null listener).
     */
    static ADPreLoadListener preLoad(PreLoadADListener listener) {
        if (listener == null) {
            return null;
        }
        return new ADPreLoadListener() {
            @Override
            public void onADPreWillLoad() {
            }

            @Override
            public void onADPreLoadSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onADPreLoadFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }

            // Both preload failure kinds end in onFailure, so the public caller cannot tell a load
            // failure from another preload error.
            @Override
            public void onADPreError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        };
    }

    /**
     * Null actions are skipped silently. For example, a reward video built with a null show action
     * ignores onAdPlaySuccess.
     */
    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    @Override
    public void onAdWillLoad(ADConfig config) {
    }

    @Override
    public void onAdLoadSuccess(ADConfig config) {
    }

    @Override
    public void onAdLoadFailed(ADConfig config, int code, String msg) {
        // A failed load and a later failure reach the same error call, so a caller sees onError
        // whether the ad never loaded or failed after loading.
        error.onError(code, msg);
    }

    @Override
    public void onAdFailed(ADConfig config, int code, String msg) {
        error.onError(code, msg);
    }

    @Override
    public void onAdShowSuccess(ADConfig config) {
        run(show);
    }

    @Override
    public void onAdPlaySuccess(ADConfig config) {
        // For videos, the start of play counts as shown and shares the show action with
        // onAdShowSuccess.
        run(show);
    }

    @Override
    public void onAdPlayComplete(ADConfig config) {
        run(complete);
    }

    @Override
    public void onAdPlayFail(ADConfig config, int code, String msg) {
        error.onError(code, msg);
    }

    @Override
    public void onAdRewardVerify(ADConfig config) {
        run(reward);
    }

    @Override
    public void onAdClicked(ADConfig config) {
        run(click);
    }

    @Override
    public void onAdClose(ADConfig config) {
        run(close);
    }
}
