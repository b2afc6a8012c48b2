/*
 * Wraps the TopOn interstitial SDK to load and show full-screen video ads, reporting each stage to
 * an ADFullScreenVideoListener along with mConfig. loadFullScreenVideo either shows the preloaded
 * interstitial when hasPreLoadVideoAD is set and the ad is ready, or builds a new ATInterstitial
 * that shows itself as soon as it loads. preLoadFullScreenVideo builds an interstitial in advance
 * and sets hasPreLoadVideoAD only when it loads; that ad's click and playback events go to the
 * listener that the last load call saved in fullScreenVideoListener. Closing an ad from either
 * path starts a new preload with mPreLoadADListener. Both paths replace the shared interstitialAd
 * through destroyFullScreenVideoAd.
 */
package com.synono.sdk.core.ad.topon;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADFullScreenVideoListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADFullScreenVideoModel;

public class ADFullScreenVideoModelOfTopOn extends ADFullScreenVideoModel {

    /**
     * The single interstitial shared by both load paths; each new load or preload discards the
     * previous one before creating its own.
     */
    public ATInterstitial interstitialAd;
    /**
     * Listener from the most recent loadFullScreenVideo call; a preloaded ad reports its clicks
     * and playback here, because preload only receives an ADPreLoadListener.
     */
    public ADFullScreenVideoListener fullScreenVideoListener;
    /**
     * Limits onAdClicked to one report per shown ad; it is reset each time a load passes
     * validation.
     */
    public boolean hasClicked = false;

    /**
     * Validates the context and config, then either shows a ready preloaded ad or loads a fresh
     * interstitial that is shown on load. Validation failures reach onAdFailed, while SDK load
     * failures reach onAdLoadFailed.
     */
    @Override
    public void loadFullScreenVideo(final ADFullScreenVideoListener adFullScreenVideoListener) {
        ADLogHelper.i("加载TopOn全屏视频, ADID:" + mConfig.adId);
        final Activity activity = getValidActivity();
        // A null activity ends the request with code -1 before onAdWillLoad is called, and nothing
        // is loaded.
        if (activity == null) {
            ADLogHelper.e("拉取TopOn全屏视频被终止,当前上下文已被销毁");
            if (adFullScreenVideoListener != null) {
                adFullScreenVideoListener.onAdFailed(mConfig, -1, "拉取TopOn全屏视频被终止,当前上下文已被销毁");
            }
            return;
        }
        // All three of appId, adId and platform must be non-empty, although only adId is passed to
        // the SDK here.
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId)
                || TextUtils.isEmpty(mConfig.platform)) {
            if (adFullScreenVideoListener != null) {
                adFullScreenVideoListener.onAdFailed(mConfig, -1, "广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        
        hasClicked = false;

        try {
            // The listener is saved before the preload check, so a preloaded ad's callbacks, which
            // read this field, reach this caller.
            fullScreenVideoListener = adFullScreenVideoListener;
            if (adFullScreenVideoListener != null) {
                adFullScreenVideoListener.onAdWillLoad(mConfig);
            }

            // The flag is cleared whether or not the ad is ready, so a preload is consumed at most
            // once. If it is not ready, control falls through to a fresh load.
            if (hasPreLoadVideoAD && interstitialAd != null) {
                ADLogHelper.d("使用预加载TopOn全屏视频广告");
                hasPreLoadVideoAD = false;
                if (interstitialAd.isAdReady()) {
                    interstitialAd.show(activity);
                    return;
                }
                // Preloaded ad is not ready: fall through and load a fresh one
            }

            // Detaches the previous interstitial's listener, so its late callbacks cannot fire
            // into this request.
            destroyFullScreenVideoAd();

            interstitialAd = new ATInterstitial(activity, mConfig.adId);
            interstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    ADLogHelper.i("加载TopOn全屏广告成功, ADID:" + mConfig.adId);
                    if (adFullScreenVideoListener != null) {
                        adFullScreenVideoListener.onAdLoadSuccess(mConfig);
                    }
                    // Reads the shared field rather than a captured instance, so whatever
                    // interstitial is current is shown. If the field has been cleared, showing is
                    // skipped.
                    if (interstitialAd != null) {
                        interstitialAd.show(activity);
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    ADLogHelper.e("加载TopOn全屏广告出错, error:" + adError.toString());
                    if (adFullScreenVideoListener != null) {
                        // -2 is kept when the platform code is not numeric. For example, a code of
                        // "abc" makes parseInt throw, so onAdLoadFailed receives -2 with the
                        // platform message.
                        int error = -2;
                        try {
                            error = Integer.parseInt(adError.getPlatformCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adFullScreenVideoListener.onAdLoadFailed(mConfig, error, adError.getPlatformMSG());
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    ADLogHelper.i("TopOn全屏广告被点击");
                    // Repeated clicks on the same ad are logged but reported only once.
                    if (adFullScreenVideoListener != null && !hasClicked) {
                        ADLogHelper.d("TopOn全屏广告被点击，记录本次点击行为");
                        hasClicked = true;
                        adFullScreenVideoListener.onAdClicked(mConfig);
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    ADLogHelper.i("TopOn全屏广告关闭");
                    if (adFullScreenVideoListener != null) {
                        adFullScreenVideoListener.onAdClose(mConfig);
                    }
                    // Closing starts the next preload with the stored mPreLoadADListener. That
                    // preload replaces interstitialAd and sets hasPreLoadVideoAD if it loads,
                    // ready for the next load call.
                    preLoadFullScreenVideo(mPreLoadADListener);
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {
                    ADLogHelper.i("TopOn全屏视频播放成功");
                    if (adFullScreenVideoListener != null) {
                        adFullScreenVideoListener.onAdPlaySuccess(mConfig);
                    }
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                    ADLogHelper.i("TopOn全屏视频播放完成");
                    if (adFullScreenVideoListener != null) {
                        adFullScreenVideoListener.onAdPlayComplete(mConfig);
                    }
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    ADLogHelper.i("TopOn全屏视频播放失败");
                    if (adFullScreenVideoListener != null) {
                        int error = -2;
                        try {
                            // Same fallback as the load failure: a non-numeric platform code
                            // leaves -2 for onAdPlayFail.
                            error = Integer.parseInt(adError.getPlatformCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adFullScreenVideoListener.onAdPlayFail(mConfig, error, adError.getPlatformMSG());
                    }
                }
            });
            interstitialAd.load();
        } catch (Exception e) {
            ADLogHelper.e("TopOn全屏视频初始化失败: " + e.getLocalizedMessage());
            if (adFullScreenVideoListener != null) {
                adFullScreenVideoListener.onAdLoadFailed(mConfig, -2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds the next interstitial without showing it. The ad then waits until loadFullScreenVideo
     * finds hasPreLoadVideoAD set and the ad ready.
     */
    @Override
    public void preLoadFullScreenVideo(final ADPreLoadListener adPreLoadListener) {
        ADLogHelper.i("预加载TopOn全屏视频, ADID:" + mConfig.adId);
        final Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("预加载TopOn全屏视频被终止,当前上下文已被销毁");
            // Every failure path clears the flag, so the next load call skips the preloaded branch
            // and loads directly.
            hasPreLoadVideoAD = false;
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-1, "当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId)
                || TextUtils.isEmpty(mConfig.platform)) {
            ADLogHelper.e("预加载TopOn全屏视频失败：TopOn全屏视频APP_ID/广告位ID配置错误");
            hasPreLoadVideoAD = false;
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-1, "广告APP_ID/广告位ID配置错误");
            }
            return;
        }

        try {
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreWillLoad();
            }

            // Discards the current interstitial, including one just shown and closed, before the
            // replacement is created.
            destroyFullScreenVideoAd();

            interstitialAd = new ATInterstitial(activity, mConfig.adId);
            interstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    ADLogHelper.i("预加载TopOn全屏广告成功, ADID:" + mConfig.adId);
                    // This is the only place the flag is set, and only after the SDK reports a
                    // successful load.
                    hasPreLoadVideoAD = true;
                    if (adPreLoadListener != null) {
                        adPreLoadListener.onADPreLoadSuccess();
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    ADLogHelper.e("预加载TopOn全屏广告出错, error:" + adError.toString());
                    // A failed preload reports through the preload listener only; the video
                    // listener is not told.
                    hasPreLoadVideoAD = false;
                    if (adPreLoadListener != null) {
                        int error = -2;
                        try {
                            error = Integer.parseInt(adError.getPlatformCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adPreLoadListener.onADPreLoadFailure(error, adError.getPlatformMSG());
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    ADLogHelper.i("TopOn全屏广告被点击");
                    // Uses the saved video listener because the preload listener has no click
                    // callback. Clicks are dropped if no load call has stored a listener yet.
                    if (fullScreenVideoListener != null && !hasClicked) {
                        ADLogHelper.d("TopOn全屏广告被点击，记录本次点击行为");
                        hasClicked = true;
                        fullScreenVideoListener.onAdClicked(mConfig);
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    ADLogHelper.i("TopOn全屏广告关闭");
                    if (fullScreenVideoListener != null) {
                        fullScreenVideoListener.onAdClose(mConfig);
                    }
                    // Each close restarts preloading, so an interstitial is usually being prepared
                    // for the next show request.
                    preLoadFullScreenVideo(mPreLoadADListener);
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {
                    ADLogHelper.i("TopOn全屏视频播放成功");
                    if (fullScreenVideoListener != null) {
                        fullScreenVideoListener.onAdPlaySuccess(mConfig);
                    }
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                    ADLogHelper.i("TopOn全屏视频播放完成");
                    if (fullScreenVideoListener != null) {
                        fullScreenVideoListener.onAdPlayComplete(mConfig);
                    }
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    ADLogHelper.i("TopOn全屏视频播放失败");
                    // Playback errors of a preloaded ad go to the video listener with the same -2
                    // fallback for non-numeric platform codes.
                    if (fullScreenVideoListener != null) {
                        int error = -2;
                        try {
                            error = Integer.parseInt(adError.getPlatformCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fullScreenVideoListener.onAdPlayFail(mConfig, error, adError.getPlatformMSG());
                    }
                }
            });
            interstitialAd.load();
        } catch (Exception e) {
            // Setup exceptions are reported through onADPreError with -2, separate from the
            // onADPreLoadFailure used for SDK load failures.
            ADLogHelper.e("预加载TopOn全屏视频初始化失败: " + e.getLocalizedMessage());
            hasPreLoadVideoAD = false;
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Clears the listener before dropping the reference, so a discarded interstitial can no longer
     * call back into this model.
     */
    private void destroyFullScreenVideoAd() {
        if (interstitialAd != null) {
            ADLogHelper.d("销毁TopOn全屏视频广告");
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }
}
