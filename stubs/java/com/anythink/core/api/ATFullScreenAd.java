// Stand-in for TopOn's (AnyThink) ad SDK, which no registry here serves: what its rewarded video
// and interstitial ads share. A load asks the network (ATSDK) and answers on the main looper; a
// show puts the ad's screen over the activity and plays it as a viewer watches it: start, end,
// then the viewer closes it, each step after a post. A tap on the ad's screen is a click.
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public abstract class ATFullScreenAd {
    protected final String placementId;
    private boolean ready;

    /**
     * The context is ignored; the screen is later built from the activity passed to show.
     */
    protected ATFullScreenAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void load() {
        ATSDK.post(() -> {
            AdError error = ATSDK.checkPlacement(placementId);
            ready = error == null;
            if (error != null) {
                onLoadFail(error);
            } else {
                onLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            ATSDK.post(() -> onShowFail(new AdError("4002", "ad not ready: " + placementId)));
            return;
        }
        ready = false;
        View screen = new View(activity);
        screen.setBackgroundColor(Color.rgb(24, 24, 48));
        screen.setOnClickListener(v -> onClick());
        activity.addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ATSDK.post(() -> {
            onStart();
            ATSDK.post(() -> {
                onEnd();
                ATSDK.post(() -> {
                    ((ViewGroup) screen.getParent()).removeView(screen);
                    onClose();
                });
            });
        });
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFail(AdError error);

    protected abstract void onShowFail(AdError error);

    protected abstract void onStart();

    protected abstract void onEnd();

    protected abstract void onClick();

    protected abstract void onClose();
}
