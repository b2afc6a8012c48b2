/*
 * Base of banner models, whose load calls are keyed by an ad key while their state is kept per
 * container, since one banner slot can be shown in several containers over time.
 */
package com.synono.sdk.core.ad.model;

import android.view.ViewGroup;

import com.synono.sdk.core.ad.listener.ADBannerListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ADBannerModel extends ADBaseModel {
    //每个容器是否已有加载好的Banner
    public Map<Object, Boolean> hasPreLoadADMap = new ConcurrentHashMap<>();
    //每个容器是否允许展示Banner（关闭或隐藏后为false）
    public Map<Object, Boolean> isAdVisibleMap = new ConcurrentHashMap<>();

    /**
     * A container never seen before may show a banner.
     */
    public boolean isAdVisible(ViewGroup container) {
        // A null container skips the lookup, because ConcurrentHashMap rejects null keys, and so
        // it also reads as visible.
        Boolean visible = container != null ? isAdVisibleMap.get(container) : null;
        return visible == null || visible;
    }

    public abstract void destroy(String adKey);

    public abstract void preLoadBanner(String adKey, ADPreLoadListener adPreLoadListener);

    public abstract void loadBanner(String adKey, ADBannerListener adBannerListener);

    public abstract boolean hasPreLoadAD(ViewGroup container);
}
