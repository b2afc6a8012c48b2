/*
 * Base of reward video models, alike in shape to the full-screen one but reporting through a
 * listener that also receives the reward check.
 */
package com.synono.sdk.core.ad.model;

import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.listener.ADRewardVideoListener;

public abstract class ADRewardVideoModel extends ADBaseModel {
    //是否有预加载好的视频
    public volatile boolean hasPreLoadVideoAD = false;

    public abstract void loadRewardVideo(ADRewardVideoListener adRewardVideoListener);

    public abstract void preLoadRewardVideo(ADPreLoadListener adPreLoadListener);
}
