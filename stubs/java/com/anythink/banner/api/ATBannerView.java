// Stand-in for TopOn's (AnyThink) ad SDK, which no registry here serves: a banner, a plain
// coloured view. A load asks the network (ATSDK) and answers on the main looper; a loaded banner
// reports a show each time it comes on screen (attached and visible); a tap is a click. Its
// natural size is its layout width (320dp when it has none) at the 320:50 banner shape.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATBannerView extends View {
    private ATBannerListener listener;
    private String placementId;
    private boolean loaded;
    private boolean onScreen;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(30, 110, 200));
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onBannerClicked(new ATAdInfo());
            }
        });
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        ATSDK.post(() -> {
            AdError error = ATSDK.checkPlacement(placementId);
            loaded = error == null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onBannerFailed(error);
            } else {
                listener.onBannerLoaded();
                reportShow(isShown());
            }
        });
    }

    /**
     * Only drops the listener and the loaded flag; the view stays where it is, unlike the SDK's
     * destroy, which releases the banner.
     */
    public void destroy() {
        listener = null;
        loaded = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        reportShow(isShown());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reportShow(false);
    }

    private void reportShow(boolean visible) {
        if (!visible) {
            onScreen = false;
        } else if (loaded && !onScreen && listener != null) {
            onScreen = true;
            listener.onBannerShow(new ATAdInfo());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int width = params != null && params.width > 0 ? params.width : (int) (320 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(width * 50 / 320, heightMeasureSpec));
    }
}
