/*
 * Wraps an ATRewardVideoAd to load, preload and show one rewarded video, passing each SDK event on
 * to an ADRewardVideoListener together with mConfig. loadRewardVideo first tries a preloaded ad,
 * meaning hasPreLoadVideoAD is set and rewardVideoAd is non-null, and shows it if it is ready.
 * Otherwise it replaces rewardVideoAd with a fresh ad, loads it and shows it once loading
 * succeeds. preLoadRewardVideo loads without showing, and its playback events go to the cached
 * rewardVideoListener, which loadRewardVideo stores before showing. When a video is closed, either
 * listener calls preLoadRewardVideo(mPreLoadADListener), so each close starts the next preload.
 */
package com.synono.sdk.core.ad.topon;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.listener.ADRewardVideoListener;
import com.synono.sdk.core.ad.model.ADRewardVideoModel;

public class ADRewardVideoModelOfTopOn extends ADRewardVideoModel {

    //缓存是否成功点击
    public volatile boolean hasClicked = false;

    //缓存中间层传入的回调
    public volatile ADRewardVideoListener rewardVideoListener;

    //缓存视频广告对象
    public volatile ATRewardVideoAd rewardVideoAd;

    /**
     * 主动销毁当前视频广告
     */
    private void destroyRewardVideoAd() {
        // The listener is detached before the reference is dropped, so a discarded ad no longer
        // reaches the anonymous listener that points back into this model. The null field is what
        // the loaders' rewardVideoAd != null checks rely on.
        if(rewardVideoAd != null) {
            ADLogHelper.d("销毁TopOn激励视频广告");
            rewardVideoAd.setAdListener(null);
            rewardVideoAd = null;
        }
    }

    /**
     * Reports failures that happen before the SDK is reached through onAdFailed. Failures returned
     * by the SDK or thrown while setting it up go through onAdLoadFailed.
     */
    @Override
    public void loadRewardVideo(final ADRewardVideoListener adRewardVideoListener) {
        ADLogHelper.i("加载TopOn激励视频, ADID:" + mConfig.adId);

        // Both creating an ad and calling show() need a live Activity, so without one the caller
        // gets onAdFailed with -1 and nothing is loaded.
        final Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("拉取TopOn激励视频被终止,当前上下文已被销毁");
            if (adRewardVideoListener != null) {
                adRewardVideoListener.onAdFailed(mConfig, -1, "TopOn激励视频上下文已被销毁");
            }
            return;
        }

        // appId, adId and platform must all be non-empty, even though only adId is passed to the
        // SDK here. If any of them is empty, the call fails with -1.
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            if (adRewardVideoListener != null) {
                adRewardVideoListener.onAdFailed(mConfig, -1, "TopOn激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }

        // Reset on every load, so only the first click after this call is forwarded. Both
        // listeners read this flag, but only this method clears it.
        hasClicked = false;
        try {

            //缓存传入的当前回调
            rewardVideoListener = adRewardVideoListener;

            // Fires on every call, including the path that shows a preloaded ad straight away,
            // where onAdLoadSuccess is never sent.
            if (adRewardVideoListener != null) {
                adRewardVideoListener.onAdWillLoad(mConfig);
            }

            /**
             * 如果有可用的预加载视频则直接显示, 需同时满足以下两个条件
             * 1、预加载标识为true  2、TopOn激励视频对象不为null
             * 预加载视频未就绪时重新拉取
             */
            if (hasPreLoadVideoAD && rewardVideoAd != null) {
                ADLogHelper.d("使用预加载TopOn激励视频广告");
                // Cleared before the readiness check, so a preloaded ad gets one chance. If it is
                // not ready, control falls through, the ad is destroyed and a fresh load starts.
                hasPreLoadVideoAD = false;
                if (rewardVideoAd.isAdReady()) {
                    // A preloaded ad keeps the preload listener, which sends playback events to
                    // rewardVideoListener, the field set just above.
                    rewardVideoAd.show(activity);
                    return;
                }
            }

            // Drops whatever ad is held, including an unready preload, so at most one
            // ATRewardVideoAd is referenced.
            destroyRewardVideoAd();

            rewardVideoAd = new ATRewardVideoAd(activity, mConfig.adId);
            rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    ADLogHelper.i("加载TopOn激励视频成功, ADID:" + mConfig.adId);
                    if (adRewardVideoListener != null) {
                        adRewardVideoListener.onAdLoadSuccess(mConfig);
                    }
                    // show() is called on whatever ad the field holds when the callback runs, and
                    // it is skipped if the field has been cleared.
                    if(rewardVideoAd != null) {
                        rewardVideoAd.show(activity);
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    ADLogHelper.i("加载TopOn激励视频失败, error:" + adError.toString());
                    if (adRewardVideoListener == null) {
                        return;
                    }
                    // -2 stays as the code when the platform code is not an integer. For example,
                    // "abc" makes parseInt throw and -2 is sent, while "123" is sent as 123.
                    int errorCode = -2;
                    try {
                        errorCode = Integer.parseInt(adError.getPlatformCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adRewardVideoListener.onAdLoadFailed(mConfig, errorCode, adError.getPlatformMSG());
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                    ADLogHelper.i("TopOn激励视频播放成功");
                    if (adRewardVideoListener != null) {
                        adRewardVideoListener.onAdPlaySuccess(mConfig);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
                    ADLogHelper.i("TopOn激励视频播放完成");
                    if (adRewardVideoListener != null) {
                        adRewardVideoListener.onAdPlayComplete(mConfig);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                    ADLogHelper.i("TopOn激励视频播放失败");
                    if (adRewardVideoListener != null) {
                        adRewardVideoListener.onAdPlayFail(mConfig, -1, "穿山甲激励视频播放失败");
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
                    ADLogHelper.i("TopOn激励视频被点击");
                    // Later clicks are logged but dropped until the next loadRewardVideo resets
                    // hasClicked.
                    if (adRewardVideoListener != null && !hasClicked) {
                        ADLogHelper.d("TopOn激励视频被点击，记录本次点击行为");
                        hasClicked = true;
                        adRewardVideoListener.onAdClicked(mConfig);
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                    // After onAdClose, the preload that follows destroys this ad and creates a new
                    // one, keeping an ad ready for the next load.
                    ADLogHelper.i("TopOn激励视频点击关闭");
                    if (adRewardVideoListener != null) {
                        adRewardVideoListener.onAdClose(mConfig);
                    }

                    //关闭视频之后再次预加载
                    preLoadRewardVideo(mPreLoadADListener);
                }

                @Override
                public void onReward(ATAdInfo adInfo) {
                    ADLogHelper.i("TopOn激励视频发放激励");
                    if (adRewardVideoListener != null) {
                        adRewardVideoListener.onAdRewardVerify(mConfig);
                    }
                }
            });
            // The request is asynchronous. Its result arrives in onRewardedVideoAdLoaded, which
            // shows the ad, or in onRewardedVideoAdFailed.
            rewardVideoAd.load();
        } catch (Exception e) {
            // Exceptions from creating, configuring or loading the ad are reported as
            // onAdLoadFailed with -2.
            ADLogHelper.e("TopOn激励视频初始化失败: " + e.getLocalizedMessage());
            if (adRewardVideoListener != null) {
                adRewardVideoListener.onAdLoadFailed(mConfig, -2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Loads an ad without showing it. Only a successful load sets hasPreLoadVideoAD, which lets
     * the next loadRewardVideo show this ad directly.
     */
    @Override
    public void preLoadRewardVideo(final ADPreLoadListener adPreLoadListener) {
        ADLogHelper.i("预加载TopOn激励视频, ADID:" + mConfig.adId);

        final Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("预加载TopOn激励视频被终止：当前上下文已被销毁");
            // Every failure path clears hasPreLoadVideoAD, so loadRewardVideo never treats an ad
            // left from an earlier preload as usable.
            hasPreLoadVideoAD = false;
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-1, "当前上下文已被销毁");
            }
            return;
        }

        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            ADLogHelper.e("预加载TopOn激励视频失败：APP_ID/广告位ID配置错误");
            hasPreLoadVideoAD = false;
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-1, "APP_ID/广告位ID配置错误");
            }
            return;
        }

        try {
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreWillLoad();
            }

            // Any ad already held, ready or not, is destroyed before the new one is created.
            destroyRewardVideoAd();

            rewardVideoAd = new ATRewardVideoAd(activity, mConfig.adId);
            rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    ADLogHelper.i("预加载TopOn激励视频成功, ADID:" + mConfig.adId);
                    // Set only here, after the SDK reports the ad as loaded.
                    hasPreLoadVideoAD = true;
                    if (adPreLoadListener != null) {
                        adPreLoadListener.onADPreLoadSuccess();
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    ADLogHelper.i("预加载TopOn激励视频失败, error:" + adError.toString());
                    hasPreLoadVideoAD = false;
                    if (adPreLoadListener == null) {
                        return;
                    }
                    // Same parsing as in the load path: a non-numeric platform code leaves -2.
                    int errorCode = -2;
                    try {
                        errorCode = Integer.parseInt(adError.getPlatformCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adPreLoadListener.onADPreLoadFailure(errorCode, adError.getPlatformMSG());
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                    ADLogHelper.i("TopOn激励视频播放成功");
                    // Playback callbacks read the rewardVideoListener field, not a parameter,
                    // because the ad is shown later by loadRewardVideo, which stores its listener
                    // first. If that field is null, these events are dropped.
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onAdPlaySuccess(mConfig);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
                    ADLogHelper.i("TopOn激励视频播放完成");
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onAdPlayComplete(mConfig);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                    ADLogHelper.i("TopOn激励视频播放失败");
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onAdPlayFail(mConfig, -1, "穿山甲激励视频播放失败");
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
                    ADLogHelper.i("TopOn激励视频被点击");
                    // Shares hasClicked with the load path, so a preloaded ad also forwards at
                    // most one click per loadRewardVideo call.
                    if (rewardVideoListener != null && !hasClicked) {
                        ADLogHelper.d("TopOn激励视频被点击，记录本次点击行为");
                        hasClicked = true;
                        rewardVideoListener.onAdClicked(mConfig);
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                    // Closing a preloaded ad also triggers another preload, so preloads chain from
                    // one shown video to the next.
                    ADLogHelper.i("TopOn激励视频点击关闭");
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onAdClose(mConfig);
                    }

                    //关闭视频之后再次预加载
                    preLoadRewardVideo(mPreLoadADListener);
                }

                @Override
                public void onReward(ATAdInfo adInfo) {
                    ADLogHelper.i("TopOn激励视频发放激励");
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onAdRewardVerify(mConfig);
                    }
                }
            });
            rewardVideoAd.load();
        } catch (Exception e) {
            ADLogHelper.e("预加载TopOn激励视频初始化失败: " + e.getLocalizedMessage());
            // Treated like the other failures: the flag is cleared and the preload listener gets
            // onADPreError with -2.
            hasPreLoadVideoAD = false;
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-2, e.getLocalizedMessage());
            }
        }
    }
}
