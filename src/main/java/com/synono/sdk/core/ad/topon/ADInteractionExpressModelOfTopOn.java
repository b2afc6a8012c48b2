/*
 * Manages one TopOn interstitial for the slot described by mConfig, along two paths that share the
 * interstitialAd field. preLoadInteractionExpressAD loads an ad quietly and sets hasPreLoadAD once
 * it is ready. loadInteractionExpress either shows that ready ad or builds a fresh ATInterstitial,
 * loads it and shows it as soon as it loads. Clicks, shows and closes of a preloaded ad go to
 * whichever listener the latest loadInteractionExpress call stored in interactionExpressListener.
 * Every close starts a new preload with mPreLoadADListener, and destroy detaches the old instance
 * before each new one is created.
 */
package com.synono.sdk.core.ad.topon;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADInteractionExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADInteractionExpressModel;

/**
 * describe：TopOn插屏广告
 */
public class ADInteractionExpressModelOfTopOn extends ADInteractionExpressModel {

    /**
     * Only one interstitial exists at a time; both load paths call destroy before replacing it.
     */
    public ATInterstitial interstitialAd;
    /**
     * Set in each loadInteractionExpress call that passes validation, and null before the first
     * such call. Preload callbacks read this field when they fire rather than capturing it, which
     * is how a preloaded ad reports to the caller that later showed it.
     */
    public ADInteractionExpressListener interactionExpressListener;//交互式广告监听器
    /**
     * Cleared on each validated loadInteractionExpress call; together with the checks in both
     * click callbacks, onAdClicked fires at most once per load call even if the SDK reports
     * several clicks.
     */
    public boolean hasClicked = false;//TopOn插屏广告是否被点击

    @Override
    public void destroy() {
        // Does nothing when no ad exists, so both load paths can call it unconditionally.
        if (interstitialAd != null) {
            ADLogHelper.d("销毁TopOn插屏广告");
            // Clearing the listener before dropping the reference keeps late callbacks from the
            // old instance away from this object.
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public void loadInteractionExpress(ADInteractionExpressListener adInteractionExpressListener) {
        ADLogHelper.i("加载TopOn插屏广告, ADID:" + mConfig.adId);
        // ATInterstitial needs an Activity both to be built and to show, so a null result from
        // getValidActivity stops the request with code -1.
        final Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("拉取TopOn插屏广告被终止,当前上下文已被销毁");
            if (adInteractionExpressListener != null) {
                adInteractionExpressListener.onAdFailed(mConfig, -1, "拉取TopOn插屏广告被终止,当前上下文已被销毁");
            }
            return;
        }
        // All three config values must be non-empty, although only adId is passed to the SDK here;
        // these setup failures use onAdFailed, while SDK load errors use onAdLoadFailed.
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            if (adInteractionExpressListener != null) {
                adInteractionExpressListener.onAdFailed(mConfig, -1, "TopOn插屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        //重置标识
        hasClicked = false;
        try {
            //记录当前使用的监听器
            interactionExpressListener = adInteractionExpressListener;
            if (adInteractionExpressListener != null) {
                adInteractionExpressListener.onAdWillLoad(mConfig);
            }
            //检查是否存在预加载广告
            if (hasPreLoadAD && interstitialAd != null) {
                ADLogHelper.d("使用预加载TopOn插屏广告");
                //重置标识
                hasPreLoadAD = false;
                if (interstitialAd.isAdReady()) {
                    interstitialAd.show(activity);
                    return;
                }
            }
            destroy();
            interstitialAd = new ATInterstitial(activity, mConfig.adId);
            // Unlike the preload listener, this one captures the caller's listener and activity,
            // so its callbacks report to this call's listener even if the field is later replaced.
            interstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    //广告加载成功
                    ADLogHelper.i("加载TopOn插屏广告成功, ADID:" + mConfig.adId);
                    if (adInteractionExpressListener != null) {
                        adInteractionExpressListener.onAdLoadSuccess(mConfig);
                    }
                    // Shows right after loading; the null check covers destroy having cleared the
                    // field before this callback runs.
                    if (interstitialAd != null) {
                        interstitialAd.show(activity);
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    //广告加载失败
                    ADLogHelper.e("加载TopOn插屏广告出错, error:" + adError.toString());
                    if (adInteractionExpressListener != null) {
                        // The platform code arrives as a string: "4001" is reported as 4001, while
                        // a non-numeric or null code makes parsing throw and -2 is reported
                        // instead.
                        int resultCode;
                        try {
                            resultCode = Integer.parseInt(adError.getPlatformCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultCode = -2;
                        }
                        adInteractionExpressListener.onAdLoadFailed(mConfig, resultCode, adError.getPlatformMSG());
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    //点击广告回调
                    ADLogHelper.i("TopOn插屏广告被点击");
                    // Requires a listener as well as a fresh click, so with a null listener the
                    // flag stays false.
                    if (adInteractionExpressListener != null && !hasClicked) {
                        ADLogHelper.d("TopOn插屏广告被点击，记录本次点击行为");
                        hasClicked = true;
                        adInteractionExpressListener.onAdClicked(mConfig);
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    //广告展示成功
                    ADLogHelper.i("TopOn插屏广告显示成功");
                    if (adInteractionExpressListener != null) {
                        adInteractionExpressListener.onAdShowSuccess(mConfig);
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    //广告关闭时回调
                    ADLogHelper.i("TopOn插屏广告关闭");
                    if (adInteractionExpressListener != null) {
                        adInteractionExpressListener.onAdClose(mConfig);
                    }
                    //加载新的预加载广告
                    preLoadInteractionExpressAD(mPreLoadADListener);
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    //视频广告开始播放
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    //视频广告播放结束
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    //视频广告播放出错
                }
            });
            //加载广告
            interstitialAd.load();
        } catch (Exception e) {
            // Exceptions raised while creating or loading the SDK object are reported as a load
            // failure with code -2.
            ADLogHelper.e("TopOn插屏广告初始化失败: " + e.getLocalizedMessage());
            if (adInteractionExpressListener != null) {
                adInteractionExpressListener.onAdLoadFailed(mConfig, -2, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void preLoadInteractionExpressAD(ADPreLoadListener adPreLoadListener) {
        ADLogHelper.i("预加载TopOn插屏广告, ADID:" + mConfig.adId);
        // Setup failures here clear hasPreLoadAD so loadInteractionExpress will not try to show an
        // ad, and report onADPreError with -1.
        final Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("预加载TopOn插屏广告被终止,当前上下文已被销毁");
            hasPreLoadAD = false;
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-1, "当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            ADLogHelper.e("预加载TopOn插屏广告失败：" + "TopOn插屏广告APP_ID/广告位ID配置错误");
            hasPreLoadAD = false;
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-1, "TopOn插屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        try {
            //预加载广告
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreWillLoad();
            }
            // hasPreLoadAD is not cleared here, so while this new load is pending the flag may
            // still be true from an earlier preload; loadInteractionExpress then finds isAdReady
            // false and loads a fresh ad.
            destroy();
            interstitialAd = new ATInterstitial(activity, mConfig.adId);
            interstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    //广告加载成功
                    ADLogHelper.i("预加载TopOn插屏广告成功, ADID:" + mConfig.adId);
                    // The only place that sets the flag loadInteractionExpress checks before
                    // showing a preloaded ad.
                    hasPreLoadAD = true;
                    if (adPreLoadListener != null) {
                        adPreLoadListener.onADPreLoadSuccess();
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    //广告加载失败
                    ADLogHelper.e("预加载TopOn插屏广告出错, error:" + adError.toString());
                    hasPreLoadAD = false;
                    if (adPreLoadListener != null) {
                        int resultCode;
                        try {
                            // Same parsing as the load path: a non-numeric platform code becomes
                            // -2.
                            resultCode = Integer.parseInt(adError.getPlatformCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultCode = -2;
                        }
                        adPreLoadListener.onADPreLoadFailure(resultCode, adError.getPlatformMSG());
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    //点击广告回调
                    ADLogHelper.i("TopOn插屏广告被点击");
                    // Reads the shared field, so clicks on this ad reach the listener of the
                    // latest loadInteractionExpress call; with no load call yet, nothing is
                    // reported.
                    if (interactionExpressListener != null && !hasClicked) {
                        ADLogHelper.d("TopOn插屏广告被点击，记录本次点击行为");
                        hasClicked = true;
                        interactionExpressListener.onAdClicked(mConfig);
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    //广告展示成功
                    ADLogHelper.i("TopOn插屏广告显示成功");
                    // Fires when a preloaded ad is shown through loadInteractionExpress, standing
                    // in for that call's own show callback.
                    if (interactionExpressListener != null) {
                        interactionExpressListener.onAdShowSuccess(mConfig);
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    //广告关闭时回调
                    ADLogHelper.i("TopOn插屏广告关闭");
                    if (interactionExpressListener != null) {
                        interactionExpressListener.onAdClose(mConfig);
                    }
                    //加载新的预加载广告
                    preLoadInteractionExpressAD(mPreLoadADListener);
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    //视频广告开始播放
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    //视频广告播放结束
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    //视频广告播放出错
                }
            });
            interstitialAd.load();
        } catch (Exception e) {
            ADLogHelper.e("预加载TopOn插屏广告初始化失败: " + e.getLocalizedMessage());
            // Exceptions from building or loading the instance leave no ready ad, so the flag is
            // cleared and onADPreError is reported with -2.
            hasPreLoadAD = false;
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-2, e.getLocalizedMessage());
            }
        }
    }
}
