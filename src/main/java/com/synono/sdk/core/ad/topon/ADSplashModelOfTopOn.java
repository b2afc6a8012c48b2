/*
 * Creates an ATSplashAd for mConfig.adId, shows it inside the ViewGroup from getValidViewGroup,
 * and passes load, show, click and dismiss events to an ADSplashListener. loadSplash builds the
 * ad, passing 5000 as its last constructor argument, then posts showSplashAd to the container.
 * showSplashAd hands the container's size to the SDK as local extras and shows the ad if it is
 * ready, or else calls loadAd(), in which case onAdLoaded shows it. hasClicked limits click
 * reporting to one per loadSplash call.
 */
package com.synono.sdk.core.ad.topon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADSplashListener;
import com.synono.sdk.core.ad.model.ADSplashModel;

import java.util.HashMap;
import java.util.Map;

public class ADSplashModelOfTopOn extends ADSplashModel {

    //缓存是否成功点击
    public boolean hasClicked = false;

    public ATSplashAd splashAd;

    /**
     * Runs from viewGroup.post, so the size is read after earlier queued work. A view that has not
     * been laid out reports 0 for both width and height.
     */
    private void showSplashAd(ViewGroup viewGroup, Activity activity) {
        Map<String, Object> extra = new HashMap<>();

        //填入进行展示时的容器的宽高
        extra.put("key_width", viewGroup.getWidth());
        extra.put("key_height", viewGroup.getHeight());
        splashAd.setLocalExtra(extra);
        // If the ad is not ready, showing happens later in onAdLoaded, on the same activity and
        // container.
        if (splashAd.isAdReady()) {
            splashAd.show(activity, viewGroup);
        } else {
            splashAd.loadAd();
        }
    }

    @Override
    public void loadSplash(final ADSplashListener adSplashListener) {
        ADLogHelper.i("加载TopOn开屏广告, ADID:" + mConfig.adId);

        final Activity activity = getValidActivity();
        final ViewGroup viewGroup = getValidViewGroup();
        // Both the Activity and the container are needed, since the ad is shown into the
        // ViewGroup. If either is missing, the call fails with -1.
        if (activity == null || viewGroup == null) {
            ADLogHelper.e("拉取TopOn开屏广告被终止,当前上下文已被销毁");
            if (adSplashListener != null) {
                adSplashListener.onAdFailed(mConfig, -1, "拉取TopOn开屏广告被终止,当前上下文已被销毁");
            }
            return;
        }

        // An empty appId, adId or platform fails with -1 before any SDK object is created.
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            ADLogHelper.e("TopOn开屏广告APP_ID/广告位ID配置错误");
            if (adSplashListener != null) {
                adSplashListener.onAdFailed(mConfig, -1, "TopOn开屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }

        // Reset per call, so the click check in onAdClick forwards only the first click.
        hasClicked = false;
        try {
            if (adSplashListener != null) {
                adSplashListener.onAdWillLoad(mConfig);
            }
            splashAd = new ATSplashAd(activity, mConfig.adId, null, new ATSplashAdListener() {
                @Override
                public void onAdLoaded() {
                    ADLogHelper.i("加载TopOn开屏广告成功, ADID:" + mConfig.adId);
                    if (adSplashListener != null) {
                        adSplashListener.onAdLoadSuccess(mConfig);
                    }
                    //开屏展示，添加到布局
                    if(splashAd != null) {
                        splashAd.show(activity, viewGroup);
                    }
                }

                @Override
                public void onNoAdError(AdError adError) {
                    ADLogHelper.e("加载TopOn开屏广告失败, error:" + adError.toString());
                    if (adSplashListener == null) {
                        return;
                    }
                    // -2 stays as the code when the platform code is not numeric. For example,
                    // "abc" gives -2, while "123" gives 123.
                    int errorCode = -2;
                    try {
                        errorCode = Integer.parseInt(adError.getPlatformCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adSplashListener.onAdLoadFailed(mConfig, errorCode, adError.getPlatformMSG());
                }

                @Override
                public void onAdShow(ATAdInfo adInfo) {
                    ADLogHelper.d("TopOn开屏广告显示成功");
                    if (adSplashListener != null) {
                        adSplashListener.onAdShowSuccess(mConfig);
                    }
                }

                @Override
                public void onAdClick(ATAdInfo adInfo) {
                    ADLogHelper.d("TopOn开屏广告被点击");
                    // Repeat clicks are logged but not forwarded until loadSplash runs again.
                    if (adSplashListener != null && !hasClicked) {
                        ADLogHelper.d("TopOn开屏广告被点击，记录本次点击行为");
                        hasClicked = true;
                        adSplashListener.onAdClicked(mConfig);
                    }
                }

                @Override
                public void onAdDismiss(ATAdInfo adInfo) {
                    ADLogHelper.d("TopOn开屏广告关闭");
                    if (adSplashListener != null) {
                        adSplashListener.onAdClose(mConfig);
                    }
                }
            }, 5000);
            //在容器的消息队列中取宽高并展示或加载
            viewGroup.post(() -> showSplashAd(viewGroup,activity));
        } catch (Exception e) {
            // Errors thrown while building the ad or posting the show step are reported as
            // onAdLoadFailed with -2.
            ADLogHelper.e("TopOn开屏广告初始化失败: " + e.getLocalizedMessage());
            if (adSplashListener != null) {
                adSplashListener.onAdLoadFailed(mConfig, -2, e.getLocalizedMessage());
            }
        }
    }
}
