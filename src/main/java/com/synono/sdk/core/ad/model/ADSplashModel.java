/*
 * Base of splash models, which only load and show, with no preload step.
 */
package com.synono.sdk.core.ad.model;

import com.synono.sdk.core.ad.listener.ADSplashListener;

public abstract class ADSplashModel extends ADBaseModel {
    public abstract void loadSplash(ADSplashListener adSplashListener);
}
