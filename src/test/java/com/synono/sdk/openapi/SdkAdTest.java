/*
 * Checks every ad kind end to end through the JYSDK facade inside a Robolectric host activity.
 * Each test calls a show or preload method with one Events object as every listener, then waits
 * for an exact, ordered list of callbacks, each optionally tagged with a watched view's child
 * count. It also inspects the views added under the activity's content frame. Events clears itself
 * after each await, so a test can check one step after another.
 */
package com.synono.sdk.openapi;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.synono.sdk.core.ad.widget.NativeAdView;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.tgqcf.jingygame.com.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** S6 (and the ads of G12, G13): every ad kind through JYSDK, the TopOn plugin and its models. */
@RunWith(RobolectricTestRunner.class)
public class SdkAdTest {
    private final JYSDK sdk = JYSDK.getInstance();
    private Activity activity;
    private ViewGroup content;
    private final Events events = new Events();

    /** What reaches the public listeners, in order; with a view watched, each with its child count then. */
    static class Events extends ArrayList<String> implements RewardVideoListener, BannerListener, FullScreenVideoListener,
            InteractionExpressListener, SplashListener, NativeExpressListener, PreLoadADListener {
        /**
         * When set, each event is tagged with this group's child count at the moment it fires,
         * showing whether the ad's view was attached then.
         */
        ViewGroup watched;

        private void on(String event) { add(watched == null ? event : event + " " + watched.getChildCount()); }
        public void onShow() { on("show"); }
        public void onClick() { on("click"); }
        public void onComplete() { on("complete"); }
        public void onRewardVerify() { on("reward"); }
        public void onClose() { on("close"); }
        public void onError(int code, String msg) { on("error " + code); }
        public void onSuccess() { on("preloaded"); }
        public void onFailure(int code, String msg) { on("preload error " + code); }

        /**
         * Returns once at least as many events as expected have arrived, then compares the whole
         * list, so an extra event that lands before the check fails the test; clearing prepares
         * for the next step.
         */
        void await(String... expected) {
            Waits.until(Arrays.toString(expected), () -> size() >= expected.length);
            assertEquals(Arrays.asList(expected), this);
            clear();
        }
    }

    @Before
    public void setUp() {
        activity = new SdkTestSupport(RuntimeEnvironment.getApplication()).startHost();
        // Ads that add views put them in this content frame, where the tests look for them.
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void rewardVideoRewardsThenCloses() {
        sdk.showRewardVideo(activity, "main", events);
        // The reward callback must come after complete and before close.
        events.await("complete", "reward", "close");
    }

    @Test
    public void bannerBySizeShowsAtTheBottomThenHides() {
        int width = content.getWidth();
        // The height keeps a 600 by 90 ratio: with a content width of 1080 the banner is 1080 by
        // 162.
        sdk.showBanner(activity, new ADSize(activity, 0, 0, width, width * 90 / 600), "main", events);
        events.await("show");
        // The banner's container is the last child added to the content frame.
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // Masking keeps only the vertical gravity, so any horizontal gravity on the same container
        // does not matter.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0).isShown());

        sdk.hideBanner("main");
        Waits.until("hidden", () -> container.getVisibility() == View.GONE);
        // Showing again must make the same hidden container visible again.
        sdk.showBanner(activity, new ADSize(activity, 0, 0, width, width * 90 / 600), "main", events);
        events.await("show");
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void bannerInAContainerShowsThenHides() {
        FrameLayout container = new FrameLayout(activity);
        // The container is attached first, since isShown is true only when the view and all its
        // ancestors are attached and visible.
        content.addView(container);
        sdk.showBanner(activity, container, "main", events);
        events.await("show");
        assertTrue(container.getChildAt(0).isShown());
        sdk.hideBanner("main");
        Waits.until("hidden", () -> !container.isShown());
    }

    @Test
    public void interstitialShowsThenCloses() {
        sdk.showInteractionExpress(activity, "main", events);
        events.await("show", "close");
    }

    @Test
    public void fullScreenVideoPlaysThenCloses() {
        // Counting children before the ad starts gives the baseline: with 1 child the expected
        // events are show 2, complete 2 and close 1.
        int views = content.getChildCount();
        events.watched = content;
        sdk.showFullScreenVideo(activity, "main", events);
        // The ad's screen is over the activity while it plays.
        events.await("show " + (views + 1), "complete " + (views + 1), "close " + views);
    }

    @Test
    public void splashShowsInItsContainerThenCloses() {
        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        events.watched = container;
        sdk.showSplash(activity, container, "main", events);
        // The splash view is inside the container while it shows and is removed by the time close
        // fires.
        events.await("show 1", "close 0");
    }

    /** A preloaded ad is the one shown; when it closes, the model preloads the next one. */
    @Test
    public void preloadsThenShows() {
        sdk.preLoadRewardVideo(activity, "main", events);
        events.await("preloaded");
        sdk.showRewardVideo(activity, "main", events);
        events.await("complete", "reward", "close", "preloaded");

        sdk.preLoadFullScreenVideo(activity, "main", events);
        events.await("preloaded");
        sdk.showFullScreenVideo(activity, "main", events);
        events.await("show", "complete", "close", "preloaded");

        sdk.preLoadInteractionExpress(activity, "main", events);
        events.await("preloaded");
        sdk.showInteractionExpress(activity, "main", events);
        events.await("show", "close", "preloaded");

        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        sdk.preLoadBanner(activity, "main", container, events);
        events.await("preloaded");
        // A preloaded banner stays out of its container until showBanner is called.
        assertEquals(0, container.getChildCount());
        sdk.showBanner(activity, container, "main", events);
        events.await("show");
        assertTrue(container.getChildAt(0).isShown());
    }

    /** Two containers preloaded at once: each keeps the banner of its own request. */
    @Test
    public void bannersPreloadedTogetherShowEachInItsContainer() {
        FrameLayout first = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        content.addView(first);
        content.addView(second);
        sdk.preLoadBanner(activity, "main", first, events);
        sdk.preLoadBanner(activity, "main", second, events);
        // Both preloads use the same placement, so only the container tells the two requests
        // apart.
        events.await("preloaded", "preloaded");
        sdk.showBanner(activity, first, "main", events);
        sdk.showBanner(activity, second, "main", events);
        events.await("show", "show");
        assertTrue(first.getChildAt(0).isShown());
        assertTrue(second.getChildAt(0).isShown());
    }

    @Test
    public void nativeExpressShowsItsImage() {
        // Position 20, 40 and size 320 by 180 are checked below as the container's margins and
        // size, and as the image's width.
        ADSize size = new ADSize(activity, 20, 40, 320, 180);
        sdk.preLoadNativeExpress(activity, "main", size, events);
        events.await("preloaded");
        sdk.showNativeExpress(activity, size, "main", events);
        events.await("show");
        // The image view is looked up by its resource name through ResourcesUtils.
        ImageView image = activity.findViewById(ResourcesUtils.getViewID(activity, "jy_sdk_ad_app_image"));
        // The image arrives later, so the test waits for a bitmap before reading its width.
        Waits.until("the ad image", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Arrays.asList(20, 40, 320, 180), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));

        // The view made in code, with only a context, lays out its image too.
        NativeAdView view = new NativeAdView(activity);
        // The view reuses the metadata of the ad view already shown in the container.
        view.showInContainer(container, ((NativeAdView) container.getChildAt(0)).adMetaData);
        view.loadAdImage();
        Waits.until("the image of the view made in code", () -> view.appImage.getDrawable() instanceof BitmapDrawable);
    }
}
