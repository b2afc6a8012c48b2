/*
 * Base of full-screen video models. The volatile flag makes a preload result written on one thread
 * visible to a show call on any other.
 */
package com.synono.sdk.core.ad.model;

import com.synono.sdk.core.ad.listener.ADFullScreenVideoListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;

public abstract class ADFullScreenVideoModel extends ADBaseModel {
    //是否有预加载好的视频
    public volatile boolean hasPreLoadVideoAD = false;

    public abstract void loadFullScreenVideo(ADFullScreenVideoListener adFullScreenVideoListener);

    public abstract void preLoadFullScreenVideo(ADPreLoadListener adPreLoadListener);
}
