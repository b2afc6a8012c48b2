/*
 * Events of a full-screen video, from load through play to close. ADEvents implements it through
 * ADRewardVideoListener and turns load, play and later failures alike into the public listener's
 * error.
 */
package com.synono.sdk.core.ad.listener;

import com.synono.sdk.core.ad.data.ADConfig;

public interface ADFullScreenVideoListener {
    void onAdWillLoad(ADConfig config);

    void onAdLoadSuccess(ADConfig config);

    void onAdLoadFailed(ADConfig config, int code, String msg);

    void onAdFailed(ADConfig config, int code, String msg);

    void onAdPlaySuccess(ADConfig config);

    void onAdPlayComplete(ADConfig config);

    void onAdPlayFail(ADConfig config, int code, String msg);

    void onAdClicked(ADConfig config);

    void onAdClose(ADConfig config);
}
