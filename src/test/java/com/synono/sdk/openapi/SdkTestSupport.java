/*
 * Gives each SDK test a fresh start and shared helpers. The constructor resets the stub server and
 * the SDK singletons and installs a global listener that records every result. startHost builds
 * the host activity, and init, initReady, answerPermissions and tap all act on that host, so
 * startHost must run before them. The waiting helpers poll through Waits until the SDK's
 * asynchronous work shows up.
 */
package com.synono.sdk.openapi;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.synono.sdk.openapi.base.open.helper.AppInfoHelper;
import com.synono.sdk.openapi.base.open.helper.SlideViewHelper;
import com.synono.sdk.openapi.base.open.helper.UserHelper;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.union.LoginDialog;
import com.synono.sdk.openapi.union.UnionSdkDispatcher;
import com.tgqcf.jingygame.com.Waits;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import launcher.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the SDK tests share: the SDK's process-wide state reset for each test (the Application,
 * which the manifest names, is new each test; the singletons are not), a host activity, the
 * global listener's results, and the init flow up to 1000.
 */
public final class SdkTestSupport {
    public final StubServer server = StubServer.start();
    public final Application app;
    /**
     * Each result is stored as its code alone, or as the code, a space, the error code, a space
     * and the error message when an error came with it. resultData holds the matching result
     * object at the same index.
     */
    public final List<String> results = new ArrayList<>();
    public final List<Object> resultData = new ArrayList<>();
    /**
     * Null until startHost runs; init, answerPermissions and tap call host.get(), so they throw
     * before it.
     */
    public ActivityController<SdkHostActivity> host;

    public SdkTestSupport(Application app) {
        this.app = app;
        // Fails at once if the manifest's application is not a JYApplicationLike.
        assertTrue(app instanceof JYApplicationLike);
        server.reset();
        // Clears state an earlier test in the same process left in the singletons: the current
        // user, the app info, the login dialog, the slide view, the jy_sdk_user_agreement
        // preference and the current activity.
        UserHelper.getInstance().setCurrentUserInfo(null);
        AppInfoHelper.getInstance().setAppInfo(null);
        LoginDialog.instance = null;
        SlideViewHelper.getInstance().slideView = null;
        SPUtils.getInstance(app).remove("jy_sdk_user_agreement");
        UnionSdkDispatcher.getInstance().currentActivity = null;
        // Every instance installs its own listener so the results land in this instance's lists.
        JYSDK.getInstance().initSDKGlobalListener(new SDKGlobalListener() {
            @Override
            public void onResult(int code, Object result, Error error) {
                results.add(error == null ? String.valueOf(code) : code + " " + error.getErrorCode() + " " + error.getErrorMsg());
                resultData.add(result);
            }
        });
    }

    public SdkHostActivity startHost() {
        host = Robolectric.buildActivity(SdkHostActivity.class).setup();
        return host.get();
    }

    /** Inits on the host; the caller answers what init asks (agreement, permissions). */
    public void init() {
        JYSDK.getInstance().init(host.get());
    }

    /** Init with no agreement to show, every permission granted: the SDK is ready. */
    public void initReady() {
        // Sets self_protect_visible to "0" on the stub server's app info, so init shows no
        // agreement and only asks for permissions.
        server.setAppInfo("self_protect_visible", "0");
        init();
        answerPermissions(true);
        // Init reports through the global listener; "1000" is the code this support waits for as
        // ready.
        Waits.until("init", () -> results.contains("1000"));
    }

    /** Answers the pending runtime permission request as the system dialog would. */
    public void answerPermissions(boolean allow) {
        ShadowActivity shadow = shadowOf(host.get());
        Waits.until("a permission request", () -> shadow.getLastRequestedPermission() != null);
        Device.answer(host.get(), shadow.getLastRequestedPermission(), allow);
    }

    /** The next activity started whose class name contains that text (other starts are skipped). */
    public Intent nextStarted(String className) {
        // A one-element array lets the lambda hand back the intent it found. Each poll consumes
        // one started intent, so starts of other classes are thrown away and are not left for a
        // later call.
        Intent[] next = new Intent[1];
        Waits.until("a start of " + className, () -> {
            next[0] = shadowOf(app).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null && next[0].getComponent().getClassName().contains(className);
        });
        return next[0];
    }

    public Dialog shownDialog() {
        Waits.until("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view of that resource id in the dialog on top. */
    public void tap(String viewId) {
        View view = shownDialog().findViewById(ResourcesUtils.getViewID(app, viewId));
        // performClick returns true only when a click listener handled the click, so the
        // assertion, labelled with the id, fails on a view with no listener. An id that finds no
        // view gives null and a NullPointerException here.
        assertTrue(viewId, view.performClick());
    }
}
