// Stand-in for TopOn's (AnyThink) ad SDK, which no registry here serves: a splash ad. A load asks
// the network (ATSDK) and answers on the main looper; shown, a plain coloured view fills the
// container until its countdown ends (a post), then it is removed and dismissed. A tap is a click.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private Map<String, Object> localExtra;
    private boolean ready;

    /**
     * Only placementId and listener are kept here: the context, defaultRequestInfo and
     * fetchAdTimeout are ignored, so a load never times out, unlike TopOn's SDK, which uses
     * fetchAdTimeout as the splash load's timeout.
     */
    public ATSplashAd(Context context, String placementId, Object defaultRequestInfo, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        ATSDK.post(() -> {
            AdError error = ATSDK.checkPlacement(placementId);
            ready = error == null;
            if (error != null) {
                listener.onNoAdError(error);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        View view = new View(activity);
        view.setBackgroundColor(Color.rgb(240, 140, 40));
        view.setOnClickListener(v -> listener.onAdClick(new ATAdInfo()));
        // The size the app gave through the local extra, else the whole container.
        int width = localExtra != null && localExtra.get("key_width") instanceof Integer && (Integer) localExtra.get("key_width") > 0
                ? (Integer) localExtra.get("key_width") : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = localExtra != null && localExtra.get("key_height") instanceof Integer && (Integer) localExtra.get("key_height") > 0
                ? (Integer) localExtra.get("key_height") : ViewGroup.LayoutParams.MATCH_PARENT;
        container.addView(view, new ViewGroup.LayoutParams(width, height));
        listener.onAdShow(new ATAdInfo());
        ATSDK.post(() -> {
            container.removeView(view);
            listener.onAdDismiss(new ATAdInfo());
        });
    }
}
