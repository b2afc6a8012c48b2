/*
 * Loads TopOn banner ads for a host container, either preloading a view ahead of time or loading
 * and attaching one on demand. preLoadBanner and loadBanner each create an ATBannerView, register
 * a listener, start the load and record the view under adKey in topOnBannerAdMap. A successful
 * load marks the container as preloaded in hasPreLoadADMap and stores the view in
 * preTopOnBannerAdMap under that container. A later loadBanner on a preloaded, visible container
 * reuses that view instead of requesting a new ad. destroy tears down the view for a key and
 * clears the container entries that pointed at it.
 */
package com.synono.sdk.core.ad.topon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADBannerListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADBannerModel;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ADBannerModelOfTopOn extends ADBannerModel {

    /**
     * Most recently created banner view; every preLoadBanner or loadBanner call that passes the
     * activity and config checks overwrites it.
     */
    public ATBannerView bannerView;
    /**
     * Set by loadBanner before its reuse check. The preload callbacks read this field when they
     * fire, so clicks, shows and closes of a preloaded view go to whichever listener the latest
     * loadBanner supplied, and are skipped while it is null.
     */
    public ADBannerListener bannerADListener;

    /**
     * Container to the view whose load succeeded there; loadBanner attaches this view to an empty
     * container, and destroy removes entries whose value is the destroyed view.
     */
    public Map<Object, ATBannerView> preTopOnBannerAdMap = new ConcurrentHashMap<>();
    /**
     * adKey to the view the latest preLoadBanner or loadBanner with that key started; a repeated
     * key overwrites the older entry, so destroy reaches only the newest view for it.
     */
    public Map<String, ATBannerView> topOnBannerAdMap = new ConcurrentHashMap<>();
    /**
     * Per-container flag set on the first click and reset to false on each show and each fresh
     * loadBanner, so at most one click is forwarded per showing.
     */
    public Map<Object, Boolean> hasClickedMap = new ConcurrentHashMap<>();

    /**
     * Requires a non-null adKey, since ConcurrentHashMap.get throws NullPointerException on a null
     * key.
     */
    @Override
    public void destroy(String adKey) {
        // Destroys the view first, then drops its entry. Keys are unique, so the loop stops at the
        // first match. An unknown key does nothing. A container that kept it for reuse loads anew.
        if (topOnBannerAdMap.get(adKey) != null) {
            ADLogHelper.d("移除TopOn Banner广告对象");
            // Values are compared by identity, so only containers holding this exact view are
            // cleared; removing during iteration is allowed because ConcurrentHashMap iterators
            // are weakly consistent and never throw ConcurrentModificationException.
            for (Map.Entry<Object, ATBannerView> entry : preTopOnBannerAdMap.entrySet()) {
                if (entry.getValue() == topOnBannerAdMap.get(adKey)) {
                    // Setting false instead of removing the entry makes hasPreLoadAD report false
                    // and keeps loadBanner out of its reuse branch for this container.
                    hasPreLoadADMap.put(entry.getKey(), false);
                    preTopOnBannerAdMap.remove(entry.getKey());
                }
            }
            // The view is destroyed while its key is still in the map, because this lookup needs
            // the entry.
            topOnBannerAdMap.get(adKey).destroy();
            //移除对象
            for (Iterator<Map.Entry<String, ATBannerView>> iterator = topOnBannerAdMap.entrySet().iterator();
                 iterator.hasNext(); ) {
                Map.Entry<String, ATBannerView> entry = iterator.next();
                if (adKey.equals(entry.getKey())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Starts loading a banner without attaching it; success goes to adPreLoadListener and is
     * recorded per container so a later loadBanner can attach the ready view. Returns early with
     * code -1 when the activity or container is gone, or when appId, adId or platform is empty.
     */
    @Override
    public void preLoadBanner(String adKey, ADPreLoadListener adPreLoadListener) {
        ADLogHelper.i("预加载加载TopOn Banner" + ", " + "ADID:" + mConfig.adId);
        Activity activity = getValidActivity();
        ViewGroup container = getValidViewGroup();
        if (activity == null || container == null) {
            ADLogHelper.e("预加载TopOn Banner广告被终止" + "," + "当前上下文已被销毁");
            // The null check is needed because ConcurrentHashMap rejects null keys; with no
            // container only the listener hears of the failure.
            if (container != null) {
                hasPreLoadADMap.put(container, false);
            }
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-1, "当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            ADLogHelper.e("预加载TopOn Banner广告失败：APP_ID/广告位ID配置错误");
            hasPreLoadADMap.put(container, false);
            if (adPreLoadListener != null) {
                ADLogHelper.e("预加载TopOn广告APP_ID/广告位ID配置错误");
                adPreLoadListener.onADPreError(-1, "TopOn广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        try {
            // onADPreWillLoad fires only after both checks pass, so a rejected request receives
            // the error callback alone.
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreWillLoad();
            }
            // The field is replaced on every call. The callbacks below read this call's own view,
            // so a later request cannot swap it.
            ATBannerView bannerView = new ATBannerView(activity);
            this.bannerView = bannerView;
            bannerView.setBannerAdListener(new ATBannerListener() {

                // The listener is told before the maps change, so a hasPreLoadAD call made inside
                // onADPreLoadSuccess still sees the previous state for this container.
                @Override
                public void onBannerLoaded() {
                    ADLogHelper.i("预加载TopOn Banner成功" + ", " + "ADID:" + mConfig.adId);
                    if (adPreLoadListener != null) {
                        adPreLoadListener.onADPreLoadSuccess();
                    }
                    hasPreLoadADMap.put(container, true);
                    preTopOnBannerAdMap.put(container, bannerView);
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    ADLogHelper.e("预加载TopOn Banner失败" + ", " + "error:" + adError.toString());
                    hasPreLoadADMap.put(container, false);
                    if (adPreLoadListener != null) {
                        int errorCode;
                        try {
                            // Codes that are not plain integers, including null, fall back to -2;
                            // for example "3001" gives 3001 and "abc" gives -2.
                            errorCode = Integer.parseInt(adError.getPlatformCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorCode = -2;
                        }
                        adPreLoadListener.onADPreLoadFailure(errorCode, adError.getPlatformMSG());
                    }
                }

                // Uses the shared field rather than a parameter, so a preloaded view reports
                // clicks only after loadBanner has supplied a listener.
                @Override
                public void onBannerClicked(ATAdInfo entity) {
                    ADLogHelper.i("TopOn Banner广告被点击");
                    if (bannerADListener == null) {
                        return;
                    }
                    // 点击sdk可能会回调多次，只处理第一次点击行为
                    if (hasClickedMap.containsKey(container) && hasClickedMap.get(container)) {
                        return;
                    }
                    ADLogHelper.d("TopOn Banner广告被点击" + "，" + "记录本次点击行为");
                    hasClickedMap.put(container, true);
                    bannerADListener.onAdClicked(mConfig);
                }

                // Clearing the click flag on each show lets the next display report a click again;
                // the resize is posted to the view's message queue so it runs after this callback
                // returns.
                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    ADLogHelper.i("TopOn Banner广告显示成功");
                    hasClickedMap.put(container, false);
                    // Show success is reported only while the container counts as visible to
                    // isAdVisible.
                    if (isAdVisible(container) && bannerADListener != null) {
                        bannerADListener.onAdShowSuccess(mConfig);
                    }
                    // 明确更新大小
                    bannerView.post(() -> fitContainerToBanner(container));
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    ADLogHelper.d("TopOn Banner广告关闭");
                    // The close is recorded per container in isAdVisibleMap and the container is
                    // hidden before the listener is notified.
                    isAdVisibleMap.put(container, false);
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                    if (bannerADListener != null) {
                        bannerADListener.onAdClose(mConfig);
                    }
                }

                // Automatic refresh results are only logged; no listener or map state changes.
                @Override
                public void onBannerAutoRefreshed(ATAdInfo entity) {
                    ADLogHelper.d("加载TopOn Banner自动刷新");
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    ADLogHelper.d("加载TopOn Banner自动刷新失败，" + "error：" + adError.toString());
                }

                /**
                 * 适配容器的宽高，使其与广告的测量宽高一致
                 * @param container 展示广告的父容器
                 */
                private void fitContainerToBanner(ViewGroup container) {
                    // 获取广告尺寸
                    bannerView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    );
                    // Measuring with UNSPECIFIED in both directions yields the banner's own
                    // preferred size, free of the container's bounds; for example a banner
                    // measuring 1080 by 168 pixels sets the container to exactly 1080 by 168.
                    int adWidth = bannerView.getMeasuredWidth();
                    int adHeight = bannerView.getMeasuredHeight();
                    // 设置父类接收到的视图与广告的宽高保持一致
                    ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                    // Fixed pixel sizes replace any earlier width and height such as WRAP_CONTENT,
                    // and setLayoutParams requests a new layout; this assumes the container
                    // already has layout params.
                    containerParams.width = adWidth;    // 设置宽度为固定值
                    containerParams.height = adHeight;  // 设置高度为固定值
                    container.setLayoutParams(containerParams);
                }
            });
            ADLogHelper.d("TopOn Banner load");
            bannerView.setPlacementId(mConfig.adId);
            bannerView.loadAd();
            // The key is recorded right after loadAd starts, before any callback, so destroy can
            // reach a view whose load is still in progress.
            topOnBannerAdMap.put(adKey, bannerView);
        } catch (Exception e) {
            // Any exception from view creation or the load request is reported as a load failure
            // with code -2 rather than escaping to the caller.
            ADLogHelper.e("预加载TopOn广告Banner初始化失败: " + e.getLocalizedMessage());
            hasPreLoadADMap.put(container, false);
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreLoadFailure(-2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Shows a banner in the container: reuses a preloaded view when possible, otherwise creates a
     * view, attaches it when the container is visible and requests a new ad. Returns early with
     * code -1 on a missing activity or container or on empty config fields.
     */
    @Override
    public void loadBanner(String adKey, ADBannerListener adBannerListener) {
        ADLogHelper.i("加载TopOn Banner" + ", " + "ADID:" + mConfig.adId);
        Activity activity = getValidActivity();
        ViewGroup container = getValidViewGroup();
        if (activity == null || container == null) {
            ADLogHelper.e("拉取Banner广告被终止" + "," + "当前上下文已被销毁");
            if (container != null) {
                hasPreLoadADMap.put(container, false);
            }
            if (adBannerListener != null) {
                adBannerListener.onAdFailed(mConfig, -1, "拉取Banner广告被终止" + "," + "当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            hasPreLoadADMap.put(container, false);
            if (adBannerListener != null) {
                ADLogHelper.e("TopOn广告APP_ID/广告位ID配置错误");
                adBannerListener.onAdFailed(mConfig, -1, "TopOn广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        try {
            // Requested width from the config, truncated when the view is attached; for example
            // 360.7 becomes 360 pixels.
            float width = mConfig.getADWidth();
            // Stored before the reuse check so the preloaded view's callbacks report to this
            // listener.
            this.bannerADListener = adBannerListener;
            if (bannerADListener != null) {
                bannerADListener.onAdWillLoad(mConfig);
            }

            // Reuse needs a recorded entry, a true flag and a visible container; containsKey
            // guards against unboxing a missing value, which would throw NullPointerException.
            if (hasPreLoadADMap.containsKey(container) && hasPreLoadADMap.get(container) && isAdVisible(container)) {
                ADLogHelper.d("使用预加载TopOn Banner广告");
                // Any child counts as the ad already attached: the container is only made visible
                // and no load starts.
                if (container.getChildCount() != 0) {
                    ADLogHelper.d("TopOn Banner setVisibility: VISIBLE");
                    container.setVisibility(View.VISIBLE);
                    return;
                } else if (preTopOnBannerAdMap.containsKey(container) && preTopOnBannerAdMap.get(container) != null) {
                    container.removeAllViews();
                    container.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    container.addView(preTopOnBannerAdMap.get(container), params);
                    return;
                }
            }
            // A fresh load resets the click flag so the first click on the new ad is forwarded.
            hasClickedMap.put(container, false);
            ATBannerView bannerView = new ATBannerView(activity);
            this.bannerView = bannerView;
            bannerView.setBannerAdListener(new ATBannerListener() {

                @Override
                public void onBannerLoaded() {
                    ADLogHelper.i("加载TopOn Banner成功" + ", " + "ADID:" + mConfig.adId);
                    if (adBannerListener != null) {
                        adBannerListener.onAdLoadSuccess(mConfig);
                    }
                    hasPreLoadADMap.put(container, true);
                    preTopOnBannerAdMap.put(container, bannerView);
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    ADLogHelper.e("加载TopOn Banner失败" + ", " + "error:" + adError.toString());
                    if (container != null) {
                        // Removes the failed view, which was attached before loadAd when the
                        // container was visible.
                        container.removeAllViews();
                    }
                    hasPreLoadADMap.put(container, false);
                    if (adBannerListener != null) {
                        int errorCode;
                        try {
                            // Same conversion as the preload path: unparsable or null codes become
                            // -2.
                            errorCode = Integer.parseInt(adError.getPlatformCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorCode = -2;
                        }
                        adBannerListener.onAdLoadFailed(mConfig, errorCode, adError.getPlatformMSG());
                    }
                }

                @Override
                public void onBannerClicked(ATAdInfo entity) {
                    ADLogHelper.i("TopOn Banner广告被点击");
                    // These callbacks use the adBannerListener parameter captured at call time,
                    // not the shared field.
                    if (adBannerListener == null) {
                        return;
                    }
                    // 点击sdk可能会回调多次，只处理第一次点击行为
                    if (hasClickedMap.containsKey(container) && hasClickedMap.get(container)) {
                        return;
                    }
                    ADLogHelper.d("TopOn Banner广告被点击" + "，" + "记录本次点击行为");
                    hasClickedMap.put(container, true);
                    adBannerListener.onAdClicked(mConfig);
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    ADLogHelper.i("TopOn Banner广告显示成功");
                    hasClickedMap.put(container, false);
                    if (isAdVisible(container) && adBannerListener != null) {
                        adBannerListener.onAdShowSuccess(mConfig);
                    }
                    // 明确更新大小
                    bannerView.post(() -> fitContainerToBanner(container));
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    ADLogHelper.d("TopOn Banner广告关闭");
                    isAdVisibleMap.put(container, false);
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                    if (adBannerListener != null) {
                        adBannerListener.onAdClose(mConfig);
                    }
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo entity) {
                    ADLogHelper.d("加载TopOn Banner自动刷新");
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    ADLogHelper.d("加载TopOn Banner自动刷新失败，" + "error：" + adError.toString());
                }

                /**
                 * 适配容器的宽高，使其与广告的测量宽高一致
                 * @param container 展示广告的父容器
                 */
                private void fitContainerToBanner(ViewGroup container) {
                    // 获取广告尺寸
                    bannerView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    );
                    int adWidth = bannerView.getMeasuredWidth();
                    int adHeight = bannerView.getMeasuredHeight();

                    // 设置父类接收到的视图与广告的宽高保持一致
                    ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                    containerParams.width = adWidth;    // 设置宽度为固定值
                    containerParams.height = adHeight;  // 设置高度为固定值
                    container.setLayoutParams(containerParams);
                }
            });
            // Old children are removed first so the container holds only the new view; when the
            // container is not visible the view still loads but stays unattached.
            container.removeAllViews();
            if (isAdVisible(container)) {
                container.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                container.addView(bannerView, params);
            }
            ADLogHelper.d("TopOn Banner load");
            bannerView.setPlacementId(mConfig.adId);
            bannerView.loadAd();
            // Recorded after loadAd starts so destroy can release this view even before its
            // callbacks arrive.
            topOnBannerAdMap.put(adKey, bannerView);
        } catch (Exception e) {
            // Failures during setup are reported with code -2 and the container is marked not
            // preloaded.
            ADLogHelper.e("TopOn广告Banner初始化失败: " + e.getLocalizedMessage());
            hasPreLoadADMap.put(container, false);
            if (adBannerListener != null) {
                adBannerListener.onAdLoadFailed(mConfig, -2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Returns the container's preload flag, or false when no entry exists; a successful load
     * leaves true, while a failure or destroy leaves false.
     */
    @Override
    public boolean hasPreLoadAD(ViewGroup container) {
        if (hasPreLoadADMap != null && hasPreLoadADMap.containsKey(container)) {
            return hasPreLoadADMap.get(container);
        }
        return false;
    }

}
