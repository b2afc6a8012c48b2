/*
 * Serves the public ad calls through TopOn. Each call finds a model for its kind and slot in the
 * models map, refreshes the model's config, activity and container, then starts a preload or show
 * with the public listener wrapped in ADEvents. Calls that pass an ADSize get a FrameLayout added
 * to the activity's content view, kept per kind and slot so that repeated shows reuse it. Native
 * ads bypass the models: an ATNative is requested directly, the result is drawn by NativeAdView,
 * and one preloaded ad is held per slot.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.synono.sdk.core.ad.data.ADConfig;
import com.synono.sdk.core.ad.data.ADMetaData;
import com.synono.sdk.core.ad.model.ADBaseModel;
import com.synono.sdk.core.ad.topon.ADBannerModelOfTopOn;
import com.synono.sdk.core.ad.topon.ADFullScreenVideoModelOfTopOn;
import com.synono.sdk.core.ad.topon.ADInteractionExpressModelOfTopOn;
import com.synono.sdk.core.ad.topon.ADRewardVideoModelOfTopOn;
import com.synono.sdk.core.ad.topon.ADSplashModelOfTopOn;
import com.synono.sdk.core.ad.widget.NativeAdView;
import com.synono.sdk.core.proxy.plugin.base.ADProxyBasePlugin;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.helper.SDKChannelConfigHelper;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The channel's ad plugin: TopOn. UnionSdkDispatcher loads it by name. Its settings come from the
 * SDK config's "channel" map: the TopOn app id and app key, and a placement id per ad kind and
 * slot under "<kind>_<slot>" (e.g. "reward_video_main"). One model is kept per kind and slot, so
 * a preload and the show after it meet in the same model.
 */
public class ADPlugin extends ADProxyBasePlugin {
    /**
     * Platform name stored in every ADConfig this plugin builds.
     */
    public static final String PLATFORM = "topon";
    /**
     * Channel config keys for TopOn's app credentials. The app id also goes into every model's
     * ADConfig; the key is used only by ATSDK.init.
     */
    public static final String KEY_APP_ID = "topon_app_id";
    public static final String KEY_APP_KEY = "topon_app_key";
    /**
     * Kind prefixes. Joined to a slot id with an underscore, they form both the map keys and the
     * config key of the placement id; for example, banner with slot main gives banner_main.
     */
    public static final String BANNER = "banner";
    public static final String REWARD_VIDEO = "reward_video";
    public static final String FULL_SCREEN_VIDEO = "full_screen_video";
    public static final String INTERSTITIAL = "interstitial";
    public static final String SPLASH = "splash";
    public static final String NATIVE = "native";

    //每个广告类型+广告位一个模型
    private final Map<String, ADBaseModel> models = new HashMap<>();
    //按尺寸创建的容器，每个广告类型+广告位一个
    private final Map<String, FrameLayout> containers = new HashMap<>();
    //每个广告位最近展示Banner的容器
    private final Map<String, ViewGroup> bannerContainers = new HashMap<>();
    //预加载好的信息流广告
    private final Map<String, NativeAd> nativeAds = new HashMap<>();

    /**
     * The context is not kept; TopOn is started only when initAD runs.
     */
    public ADPlugin(Context context) {
    }

    /**
     * Every config lookup goes through here at call time, so the next preload or show sees the
     * current channel config.
     */
    private static String value(String key) {
        return SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(key);
    }

    @Override
    public void initAD(Context context) {
        // Both credentials are read when this runs, and nothing in this class checks that it ran
        // before a preload or show.
        ATSDK.init(context, value(KEY_APP_ID), value(KEY_APP_KEY));
    }

    /**
     * The model of this kind and slot (made on first use), given its config, the activity and,
     * for the kinds shown in one, the container.
     */
    @SuppressWarnings("unchecked")
    private <M extends ADBaseModel> M model(String kind, String slotId, Supplier<M> factory, Activity activity, ViewGroup container) {
        // The key has the same shape as the channel config key, so reward_video with slot main
        // both finds the model and, through value(key), its placement id.
        String key = kind + "_" + slotId;
        // The cast is unchecked: only the kind in the key guarantees that the stored model has the
        // factory's type, so each kind must always be paired with one model class.
        M model = (M) models.get(key);
        // The first call for a key creates and keeps the model for the plugin's lifetime; later
        // calls only refresh its settings.
        if (model == null) {
            model = factory.get();
            models.put(key, model);
        }
        // The container's layout size; one not laid out in a parent yet is filled.
        ViewGroup.LayoutParams size = container != null ? container.getLayoutParams() : null;
        // LayoutParams sizes are pixels or negative constants such as WRAP_CONTENT (-2), and
        // either goes into the float config unchanged; a container laid out at 640 by 100 gives a
        // config of 640.0 by 100.0.
        float width = size != null ? size.width : ViewGroup.LayoutParams.MATCH_PARENT;
        float height = size != null ? size.height : ViewGroup.LayoutParams.MATCH_PARENT;
        // A new ADConfig is built on every call, so a slot shown again in a resized container gets
        // the new size.
        model.setConfig(new ADConfig(value(KEY_APP_ID), value(key), PLATFORM, width, height));
        model.setActivity(activity);
        // A null container, which the video and interstitial kinds pass, replaces any earlier one,
        // so getValidViewGroup then returns null.
        model.setViewGroup(container);
        return model;
    }

    /**
     * The container made for an ADSize of this kind and slot, on the activity's content, at the
     * bottom (banners) or at the size's position.
     */
    private FrameLayout container(Activity activity, String kind, String slotId, ADSize adSize, boolean bottom) {
        String key = kind + "_" + slotId;
        FrameLayout container = containers.get(key);
        // A container is reused for its key only while it belongs to the same activity. After the
        // activity changes, a new one is made and the old one stays in the old activity's view
        // tree.
        if (container == null || container.getContext() != activity) {
            container = new FrameLayout(activity);
            containers.put(key, container);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adSize.getWidth(), adSize.getHeight());
        // Banners sit at the bottom centre and ignore x and y. For example, ADSize(ctx, 10, 20,
        // 600, 100) gives a 600 by 100 strip at the bottom with no margins, while other kinds
        // place it at left 10 and top 20.
        if (bottom) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            params.leftMargin = adSize.getX();
            params.topMargin = adSize.getY();
        }
        // The container is added only once; one already attached just gets the new params, so
        // repeated shows never add it twice.
        if (container.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, params);
        } else {
            container.setLayoutParams(params);
        }
        return container;
    }

    /**
     * Banner listener adapter with no complete or reward action; it returns null for a null
     * listener.
     */
    private static ADEvents events(BannerListener l) {
        return l == null ? null : new ADEvents(l::onShow, l::onClick, null, null, l::onClose, l::onError);
    }

    @Override
    public void preLoadBanner(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener) {
        // The ADSize form builds or reuses the bottom container and then goes through the
        // ViewGroup form, so both paths share one model per slot.
        preLoadBanner(activity, slotId, container(activity, BANNER, slotId, adSize, true), listener);
    }

    @Override
    public void preLoadBanner(Activity activity, String slotId, ViewGroup viewGroup, PreLoadADListener listener) {
        // The container's layout size goes into the config here, so a preload for one container
        // and a show in another see different sizes.
        ADBannerModelOfTopOn model = model(BANNER, slotId, ADBannerModelOfTopOn::new, activity, viewGroup);
        model.preLoadBanner(slotId, ADEvents.preLoad(listener));
    }

    @Override
    public void showBanner(Activity activity, ADSize adSize, String slotId, BannerListener listener) {
        showBanner(activity, container(activity, BANNER, slotId, adSize, true), slotId, listener);
    }

    @Override
    public void showBanner(Activity activity, ViewGroup viewGroup, String slotId, BannerListener listener) {
        ADBannerModelOfTopOn model = model(BANNER, slotId, ADBannerModelOfTopOn::new, activity, viewGroup);
        // Showing again after hideBanner: the container may show a banner again.
        model.isAdVisibleMap.put(viewGroup, true);
        // Remembered because hideBanner gets only a slot id and needs to know which container to
        // hide; a later show in another container replaces it.
        bannerContainers.put(slotId, viewGroup);
        model.loadBanner(slotId, events(listener));
    }

    @Override
    public void hideBanner(String slotId) {
        // Does nothing unless this slot was shown in a container and has a model; a preload alone
        // leaves nothing to hide.
        ViewGroup container = bannerContainers.get(slotId);
        ADBaseModel model = models.get(BANNER + "_" + slotId);
        if (container != null && model != null) {
            ((ADBannerModelOfTopOn) model).isAdVisibleMap.put(container, false);
            // The model's map now reports the container as not visible, and GONE also gives up the
            // view's layout space.
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSplash(Activity activity, String slotId, SplashListener listener) {
        // Without a container the splash covers the activity, until it closes or fails.
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Removes the full-screen overlay from its parent. It runs on both close and error, so a
        // closed or failed splash no longer covers the screen.
        Runnable remove = () -> ((ViewGroup) container.getParent()).removeView(container);
        // The wrapper is always passed, even for a null listener, because the overlay must be
        // removed either way; each event is forwarded only when the caller gave a listener.
        showSplash(activity, container, slotId, new SplashListener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Removal comes first, so the caller's onError already sees the activity without
                // the overlay.
                remove.run();
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onClose() {
                remove.run();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    public void showSplash(Activity activity, ViewGroup viewGroup, String slotId, SplashListener l) {
        ADSplashModelOfTopOn model = model(SPLASH, slotId, ADSplashModelOfTopOn::new, activity, viewGroup);
        // A null listener gives the model a null ADShowListener; the overload above always passes
        // its wrapper instead.
        model.loadSplash(l == null ? null : new ADEvents(l::onShow, l::onClick, null, null, l::onClose, l::onError));
    }

    @Override
    public void preLoadRewardVideo(Activity activity, String slotId, PreLoadADListener listener) {
        ADRewardVideoModelOfTopOn model = model(REWARD_VIDEO, slotId, ADRewardVideoModelOfTopOn::new, activity, null);
        // The listener is stored on the model before preloading, so preloads the model starts on
        // its own report to the same caller; the same instance is also passed for this preload.
        model.setPreLoadADListener(ADEvents.preLoad(listener));
        model.preLoadRewardVideo(model.mPreLoadADListener);
    }

    @Override
    public void showRewardVideo(Activity activity, String slotId, RewardVideoListener l) {
        ADRewardVideoModelOfTopOn model = model(REWARD_VIDEO, slotId, ADRewardVideoModelOfTopOn::new, activity, null);
        // Reward videos pass no show action, so the model's play-start event reaches the caller as
        // nothing. Play end and reward verification go to onComplete and onRewardVerify.
        model.loadRewardVideo(l == null ? null : new ADEvents(null, l::onClick, l::onComplete, l::onRewardVerify, l::onClose, l::onError));
    }

    @Override
    public void preLoadFullScreenVideo(Activity activity, String slotId, PreLoadADListener listener) {
        ADFullScreenVideoModelOfTopOn model = model(FULL_SCREEN_VIDEO, slotId, ADFullScreenVideoModelOfTopOn::new, activity, null);
        model.setPreLoadADListener(ADEvents.preLoad(listener));
        model.preLoadFullScreenVideo(model.mPreLoadADListener);
    }

    @Override
    public void showFullScreenVideo(Activity activity, String slotId, FullScreenVideoListener l) {
        ADFullScreenVideoModelOfTopOn model = model(FULL_SCREEN_VIDEO, slotId, ADFullScreenVideoModelOfTopOn::new, activity, null);
        // Full-screen video maps the start of play to onShow and the end of play to onComplete,
        // with no reward action.
        model.loadFullScreenVideo(l == null ? null : new ADEvents(l::onShow, l::onClick, l::onComplete, null, l::onClose, l::onError));
    }

    @Override
    public void preLoadInteractionExpress(Activity activity, String slotId, PreLoadADListener listener) {
        ADInteractionExpressModelOfTopOn model = model(INTERSTITIAL, slotId, ADInteractionExpressModelOfTopOn::new, activity, null);
        model.setPreLoadADListener(ADEvents.preLoad(listener));
        model.preLoadInteractionExpressAD(model.mPreLoadADListener);
    }

    @Override
    public void showInteractionExpress(Activity activity, String slotId, InteractionExpressListener l) {
        ADInteractionExpressModelOfTopOn model = model(INTERSTITIAL, slotId, ADInteractionExpressModelOfTopOn::new, activity, null);
        // Interstitials carry no complete or reward action.
        model.loadInteractionExpress(l == null ? null : new ADEvents(l::onShow, l::onClick, null, null, l::onClose, l::onError));
    }

    /**
     * TopOn's native ads come as material, which NativeAdView lays out in a container of the
     * ADSize. A preloaded ad is kept per slot for the next show.
     */
    @Override
    public void preLoadNativeExpress(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener) {
        // Each preload sends a new ATNative request. A success replaces any ad already kept for
        // the slot, while a failure leaves the old one in place.
        loadNative(activity, slotId, (ad, code, msg) -> {
            if (ad != null) {
                nativeAds.put(slotId, ad);
            }
            // The listener hears success only when an ad was stored. The code and message matter
            // only on failure, where they come from TopOn's error.
            if (listener != null && ad != null) {
                listener.onSuccess();
            } else if (listener != null) {
                listener.onFailure(code, msg);
            }
        });
    }

    @Override
    public void showNativeExpress(Activity activity, ADSize adSize, String slotId, NativeExpressListener listener) {
        // Taking the ad out of the map means one preload serves one show; the next show loads anew
        // unless the slot is preloaded again.
        NativeAd preLoaded = nativeAds.remove(slotId);
        if (preLoaded != null) {
            showNative(activity, adSize, slotId, preLoaded, listener);
            return;
        }
        // Without a preloaded ad, the show waits for a live request. A failed load reports onError
        // and adds nothing to the screen.
        loadNative(activity, slotId, (ad, code, msg) -> {
            if (ad != null) {
                showNative(activity, adSize, slotId, ad, listener);
            } else if (listener != null) {
                listener.onError(code, msg);
            }
        });
    }

    /**
     * Callback of loadNative: either an ad with code 0 and no message, or a null ad with TopOn's
     * code and message.
     */
    private interface NativeResult {
        void onResult(NativeAd ad, int code, String msg);
    }

    private void loadNative(Activity activity, String slotId, NativeResult result) {
        // A one-element array lets the anonymous listener refer to the ATNative it is passed to,
        // which a local variable could not do at that point.
        ATNative[] request = new ATNative[1];
        // The placement id comes from the channel config under native_ plus the slot id, for
        // example native_feed.
        request[0] = new ATNative(activity, value(NATIVE + "_" + slotId), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // Success always carries code 0 and a null message.
                result.onResult(request[0].getNativeAd(), 0, null);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                int code;
                // TopOn gives the platform code as text. "4001" gives 4001, while a null or
                // non-numeric code such as "abc" becomes -2.
                try {
                    code = Integer.parseInt(adError.getPlatformCode());
                } catch (Exception e) {
                    code = -2;
                }
                result.onResult(null, code, adError.getPlatformMSG());
            }
        });
        request[0].makeAdRequest();
    }

    private void showNative(Activity activity, ADSize adSize, String slotId, NativeAd ad, NativeExpressListener listener) {
        // The native container is placed at the ADSize's x and y rather than at the bottom, and it
        // is reused per slot like the banner containers.
        FrameLayout container = container(activity, NATIVE, slotId, adSize, false);
        NativeAdView view = new NativeAdView(activity, null);
        view.showInContainer(container, new ADMetaData(ad.getMainImageUrl()));
        view.loadAdImage();
        if (listener != null) {
            view.setOnClickListener(v -> listener.onClick());
            // onShow fires as soon as the view is set up, not when the image arrives, and a click
            // anywhere on the view reaches onClick. With a null listener the ad still shows but
            // reports nothing.
            listener.onShow();
        }
    }
}
