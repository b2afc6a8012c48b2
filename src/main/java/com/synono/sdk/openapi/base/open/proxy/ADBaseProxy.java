package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;

/**
 * Ad-module contract. Every ad is addressed by its slot id; each preload is answered through its
 * PreLoadADListener and each show through the listener of its kind.
 */
public interface ADBaseProxy {

    /**
     * 初始化广告模块
     */
    void initAD(Context context);

    //预加载信息流广告
    void preLoadNativeExpress(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener);

    //展现信息流广告
    void showNativeExpress(Activity activity, ADSize adSize, String slotId, NativeExpressListener listener);

    //预加载Banner广告（按尺寸）
    void preLoadBanner(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener);

    //预加载Banner广告（按容器）
    void preLoadBanner(Activity activity, String slotId, ViewGroup viewGroup, PreLoadADListener listener);

    //展现Banner广告（按尺寸）
    void showBanner(Activity activity, ADSize adSize, String slotId, BannerListener listener);

    //展现Banner广告（按容器）
    void showBanner(Activity activity, ViewGroup viewGroup, String slotId, BannerListener listener);

    //隐藏Banner广告
    void hideBanner(String slotId);

    //展现开屏广告
    void showSplash(Activity activity, String slotId, SplashListener listener);

    //展现开屏广告（按容器）
    void showSplash(Activity activity, ViewGroup viewGroup, String slotId, SplashListener listener);

    //预加载激励视频
    void preLoadRewardVideo(Activity activity, String slotId, PreLoadADListener listener);

    //展现激励视频
    void showRewardVideo(Activity activity, String slotId, RewardVideoListener listener);

    //预加载全屏视频
    void preLoadFullScreenVideo(Activity activity, String slotId, PreLoadADListener listener);

    //展现全屏视频
    void showFullScreenVideo(Activity activity, String slotId, FullScreenVideoListener listener);

    //预加载插屏广告
    void preLoadInteractionExpress(Activity activity, String slotId, PreLoadADListener listener);

    //展现插屏广告
    void showInteractionExpress(Activity activity, String slotId, InteractionExpressListener listener);
}
