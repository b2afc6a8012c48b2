/*
 * ADEvents implements it for every show-style model. Load failures and later failures both become
 * the public listener's onError, while will-load and load success reach no public call.
 */
package com.synono.sdk.core.ad.listener;

import com.synono.sdk.core.ad.data.ADConfig;

/**
 * Events of an ad that is loaded, then shown until the user closes it (banner, interstitial,
 * splash).
 */
public interface ADShowListener {
    void onAdWillLoad(ADConfig config);

    void onAdLoadSuccess(ADConfig config);

    void onAdLoadFailed(ADConfig config, int code, String msg);

    void onAdFailed(ADConfig config, int code, String msg);

    void onAdShowSuccess(ADConfig config);

    void onAdClicked(ADConfig config);

    void onAdClose(ADConfig config);
}
