/*
 * Base of interstitial models, used as preload then show. Unlike the video models it has a
 * no-argument destroy, and its volatile flag shares the preloaded state across threads.
 */
package com.synono.sdk.core.ad.model;

import com.synono.sdk.core.ad.listener.ADInteractionExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;

public abstract class ADInteractionExpressModel extends ADBaseModel {
    //是否有预加载好的插屏广告
    public volatile boolean hasPreLoadAD = false;

    public abstract void destroy();

    public abstract void loadInteractionExpress(ADInteractionExpressListener adInteractionExpressListener);

    public abstract void preLoadInteractionExpressAD(ADPreLoadListener adPreLoadListener);
}
