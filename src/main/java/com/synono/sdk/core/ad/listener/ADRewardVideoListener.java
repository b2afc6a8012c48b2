/*
 * Full-screen video events plus one call for a verified reward, which ADEvents maps to its reward
 * action.
 */
package com.synono.sdk.core.ad.listener;

import com.synono.sdk.core.ad.data.ADConfig;

public interface ADRewardVideoListener extends ADFullScreenVideoListener {
    void onAdRewardVerify(ADConfig config);
}
