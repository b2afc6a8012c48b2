/*
 * Fills the ADBaseProxy role when no ad plugin is present. initAD and hideBanner do nothing, every
 * preload reports through PreLoadADListener.onFailure, and every show reports through its
 * listener's onError, all with the same code and message. Nothing is loaded or kept, so calls may
 * come in any order and may repeat; a null listener turns a call into a no-op.
 */
package com.synono.sdk.openapi.union;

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
import com.synono.sdk.openapi.base.open.proxy.ADBaseProxy;

/**
 * The ad proxy used when no ad plugin is loaded: there is nothing to show, so every preload and
 * show answers its listener with an error.
 */
public class DefaultAdProxy implements ADBaseProxy {
    /**
     * Every failure here uses this one code, so a caller can test for it alone to learn that no ad
     * plugin is loaded, whatever the ad type.
     */
    public static final int CODE_NO_AD_PLUGIN = -100;
    public static final String MSG_NO_AD_PLUGIN = "no ad plugin loaded";

    @Override
    public void initAD(Context context) {
    }

    @Override
    public void preLoadNativeExpress(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener) {
        // A null listener is allowed; the call then returns without any answer or error.
        if (listener != null) {
            // The failure is delivered synchronously on the caller's thread, before this method
            // returns.
            listener.onFailure(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    @Override
    public void showNativeExpress(Activity activity, ADSize adSize, String slotId, NativeExpressListener listener) {
        if (listener != null) {
            // Show calls answer through onError rather than onFailure, because show listeners
            // report through onError.
            listener.onError(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    @Override
    public void preLoadBanner(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener) {
        if (listener != null) {
            listener.onFailure(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    /**
     * The container overload gets the same answer, and the ViewGroup is never touched.
     */
    @Override
    public void preLoadBanner(Activity activity, String slotId, ViewGroup viewGroup, PreLoadADListener listener) {
        if (listener != null) {
            listener.onFailure(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    @Override
    public void showBanner(Activity activity, ADSize adSize, String slotId, BannerListener listener) {
        if (listener != null) {
            listener.onError(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    @Override
    public void showBanner(Activity activity, ViewGroup viewGroup, String slotId, BannerListener listener) {
        if (listener != null) {
            listener.onError(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    /**
     * No banner is ever shown, so there is nothing to hide.
     */
    @Override
    public void hideBanner(String slotId) {
    }

    @Override
    public void showSplash(Activity activity, String slotId, SplashListener listener) {
        if (listener != null) {
            // The splash listener gets its error before showSplash returns, so code waiting for
            // the splash to end can continue at once.
            listener.onError(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    @Override
    public void showSplash(Activity activity, ViewGroup viewGroup, String slotId, SplashListener listener) {
        if (listener != null) {
            listener.onError(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    @Override
    public void preLoadRewardVideo(Activity activity, String slotId, PreLoadADListener listener) {
        // Reward, full-screen and interaction preloads fail the same way as the native and banner
        // preloads.
        if (listener != null) {
            listener.onFailure(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    @Override
    public void showRewardVideo(Activity activity, String slotId, RewardVideoListener listener) {
        // The reward listener only ever gets this error, so no reward callback can fire from this
        // proxy.
        if (listener != null) {
            listener.onError(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    @Override
    public void preLoadFullScreenVideo(Activity activity, String slotId, PreLoadADListener listener) {
        if (listener != null) {
            listener.onFailure(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    @Override
    public void showFullScreenVideo(Activity activity, String slotId, FullScreenVideoListener listener) {
        if (listener != null) {
            listener.onError(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    @Override
    public void preLoadInteractionExpress(Activity activity, String slotId, PreLoadADListener listener) {
        if (listener != null) {
            listener.onFailure(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }

    @Override
    public void showInteractionExpress(Activity activity, String slotId, InteractionExpressListener listener) {
        if (listener != null) {
            listener.onError(CODE_NO_AD_PLUGIN, MSG_NO_AD_PLUGIN);
        }
    }
}
