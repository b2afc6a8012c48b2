/*
 * Shows each SDK dialog in a Robolectric activity, presses its buttons and checks the texts,
 * visibility, listener calls and stored preferences that result. Button listeners record into
 * clicks, and each test compares that whole list. The loading and web view dialogs depend on
 * main-looper work, so the looper is idled before their state is read. One test checks that the
 * screen scaling in AutoScreenSizeUtils holds no strong reference to a destroyed activity.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.base.inner.gif.GifImageView;
import com.synono.sdk.openapi.base.open.utils.AutoScreenSizeUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.tgqcf.jingygame.com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        // Reads a view's text by id; the id must refer to a TextView, or the cast fails.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The screen scaling that dialogs and fragments start keeps no finished activity in memory. */
    @Test
    public void screenScalingKeepsNoFinishedActivity() throws Exception {
        AutoScreenSizeUtils.getInstance().closeAutoSize(activity);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        WeakReference<Activity> finished = new WeakReference<>(first.get());
        AutoScreenSizeUtils.getInstance().startAutoSize(first.get(), 360);
        first.pause().stop().destroy();
        // Dropping the local reference leaves only what the scaling utility may hold, so the weak
        // reference clears only if that hold is not strong.
        first = null;
        // A GC call is only a request, so it is retried up to 20 times with 50 ms pauses, about
        // one second at most.
        for (int i = 0; i < 20 && finished.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(finished.get());
        AutoScreenSizeUtils.getInstance().closeAutoSize(activity);
    }

    @Test
    public void confirmDialogShowsItsTextsAndAnswersEachButton() {
        ConfirmDialog dialog = new ConfirmDialog.Builder(activity)
                .setTitle("Exit").setMsg("Leave the game?").setCancelText("Stay").setConfirmText("Leave")
                .setCancelClick(v -> clicks.add("cancel")).setConfirmClick(v -> clicks.add("confirm"))
                .build();
        dialog.show();
        assertEquals("Exit", text(dialog, R.id.jy_sdk_confirm_titleTv));
        assertEquals("Leave the game?", text(dialog, R.id.jy_sdk_confirm_msgTv));
        assertEquals("Stay", text(dialog, R.id.jy_sdk_confirm_cancelBtn));
        // Confirm dismisses the dialog after calling its listener; the same dialog is then shown
        // again to test cancel.
        dialog.findViewById(R.id.jy_sdk_confirm_confirmBtn).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.jy_sdk_confirm_cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm", "cancel"), clicks);
    }

    @Test
    public void loadingShowsItsTipUntilRemovedAndHandsTheBackKeyOn() {
        ConfirmDialog owner = new ConfirmDialog(activity);
        owner.showProgressDialog("Loading data");
        // Idles the looper so that any work the call posted has run before the dialog is
        // inspected.
        shadowOf(activity.getMainLooper()).idle();
        LoadingDialog loading = owner.mLoadingDialog;
        assertTrue(loading.isShowing());
        assertEquals("Loading data", text(loading, R.id.jy_sdk_loading_msgTv));

        loading.addOnBackPressedListener(() -> clicks.add("back"));
        // Back does not dismiss the loading dialog; it only calls the registered listener.
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        assertEquals(List.of("back"), clicks);

        owner.removeProgressDialog();
        // The removal is idled the same way before the check that the dialog is gone.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void webViewBackWalksHistoryThenCloses() {
        WebViewDialog dialog = WebViewDialog.Builder.create(activity)
                .setTitle("User agreement").setUrl("https://doc.vendor.example/agreement/a/index.html").build();
        WebView webView = dialog.findViewById(R.id.jy_sdk_webview_view);
        View back = dialog.findViewById(R.id.jy_sdk_top_bar_backIv);
        // Page-load callbacks are set to run as if every load succeeds, so the loading dialog
        // hides once the URL has loaded.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        dialog.show();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("User agreement", text(dialog, R.id.jy_sdk_top_bar_titleTv));
        assertEquals("https://doc.vendor.example/agreement/a/index.html", shadowOf(webView).getLastLoadedUrl());
        assertFalse(dialog.mLoadingDialog.isShowing());
        // With no history yet, the back icon stays hidden.
        assertEquals(View.GONE, back.getVisibility());

        // a link opens inside the dialog, and with history to go back to the back icon shows
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://doc.vendor.example/privacy/a/index.html");
        // History entries are pushed by hand because the shadow WebView builds no history from
        // loads.
        shadowOf(webView).pushEntryToHistory("https://doc.vendor.example/agreement/a/index.html");
        shadowOf(webView).pushEntryToHistory("https://doc.vendor.example/privacy/a/index.html");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("https://doc.vendor.example/privacy/a/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, back.getVisibility());

        // With history present, back steps the WebView back once instead of closing the dialog.
        back.performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        // The close icon dismisses the dialog even with history left.
        dialog.findViewById(R.id.jy_sdk_top_bar_closeIv).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionGuideListsOnlyMissingPermissionsAndAnswersIKnow() {
        // Only phone state is granted, so only its row is hidden while the storage and location
        // rows stay visible.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionGuideLineDialog dialog = PermissionGuideLineDialog.Builder.create(activity)
                .setIKnowBtnClickListener(v -> clicks.add("iknow")).build();
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.jy_sdk_permission_guideline_external_storageLl).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.jy_sdk_permission_guideline_read_phone_stateLl).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.jy_sdk_permission_guideline_access_locationLl).getVisibility());

        dialog.findViewById(R.id.jy_sdk_permission_guideline_iknowBtn).performClick();
        assertEquals(List.of("iknow"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gifHintPlaysTheShakeAndKeepsTheNeverRemindChoice() {
        GifDialog dialog = GifDialog.Builder.create(activity)
                .addCancelClickListener(v -> clicks.add("cancel")).addConfirmClickListener(v -> clicks.add("hide")).build();
        dialog.show();
        GifImageView gif = dialog.findViewById(R.id.jy_sdk_show_float_window_shake_gifIv);
        // The GIF has a drawable and starts animating as soon as the dialog shows.
        assertNotNull(((ImageView) gif).getDrawable());
        assertTrue(gif.isAnimating());

        CheckBox neverRemind = dialog.findViewById(R.id.jy_sdk_show_float_window_shake_neverRemindCb);
        // Each click toggles the never-remind flag in SPUtils; each read uses the opposite
        // default, so a missing key would fail.
        neverRemind.performClick();
        assertTrue(SPUtils.getInstance(activity).getBoolean("jy_sdk_show_float_window_shake_never_remind", false));
        neverRemind.performClick();
        assertFalse(SPUtils.getInstance(activity).getBoolean("jy_sdk_show_float_window_shake_never_remind", true));

        // The hide button fires the confirm listener, not cancel, and closing the dialog stops the
        // animation.
        dialog.findViewById(R.id.jy_sdk_show_float_window_shake_hideBtn).performClick();
        assertEquals(List.of("hide"), clicks);
        assertFalse(dialog.isShowing());
        assertFalse(gif.isAnimating());
        // The click opened no other dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
