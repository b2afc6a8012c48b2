/*
 * Drives SDK initialization and back handling in a Robolectric host backed by the test server in
 * SdkTestSupport. Each test starts a fresh host, calls init or reaches a ready state, and taps
 * dialog buttons by resource name. It then checks the results list, the SDK's inited flag, the
 * requests to the server and whether the activity finishes or the process is killed.
 */
package com.synono.sdk.openapi;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Process;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.helper.AppInfoHelper;
import com.synono.sdk.openapi.base.open.helper.SlideViewHelper;
import com.synono.sdk.openapi.base.open.model.AppInfo;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.tgqcf.jingygame.com.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1, G16: init through the agreement, permissions, init failure, back, the main activity recreated. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private SdkTestSupport sdk;

    @Before
    public void setUp() {
        // Clearing the record of killed processes keeps wasKilled about this test only.
        ShadowProcess.clearKilledProcesses();
        sdk = new SdkTestSupport(RuntimeEnvironment.getApplication());
        sdk.startHost();
    }

    @Test
    public void agreeingThenAllowingPermissionsInitsTheSdk() {
        sdk.init();
        Dialog agreement = sdk.shownDialog();
        TextView title = agreement.findViewById(ResourcesUtils.getViewID(sdk.app, "jy_sdk_user_agreement_titleTv"));
        assertEquals("用户协议与隐私政策", title.getText().toString());
        // The agreement dialog comes first, and the SDK is not inited until it is answered.
        assertFalse(JYSDK.getInstance().isSDKInited());

        sdk.tap("jy_sdk_user_agreement_agreeBtn");
        sdk.answerPermissions(true);

        Waits.until("init success", () -> !sdk.results.isEmpty());
        // A single result of 1000 marks success, and the app info must be fetched exactly once
        // over the whole flow.
        assertEquals(Arrays.asList("1000"), sdk.results);
        assertTrue(JYSDK.getInstance().isSDKInited());
        assertEquals(1, sdk.server.requests().stream().filter(r -> r.equals("GET sdk.vendor.example /api/v1/app/info")).count());
    }

    @Test
    public void disagreeingExitsWhenTheAppInfoAsks() {
        sdk.init();
        sdk.tap("jy_sdk_user_agreement_disagreeBtn");
        // With the default app info, disagreeing both finishes the host and kills the process, and
        // the SDK stays uninited.
        assertTrue(sdk.host.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(JYSDK.getInstance().isSDKInited());
    }

    @Test
    public void disagreeingWithoutExitStillInitsWithoutAskingPermissions() {
        // Setting self_protect_disagree_exit to 0 turns disagreement into a plain init that asks
        // for no permission.
        sdk.server.setAppInfo("self_protect_disagree_exit", "0");
        sdk.init();
        sdk.tap("jy_sdk_user_agreement_disagreeBtn");
        Waits.until("init success", () -> !sdk.results.isEmpty());
        assertEquals(Arrays.asList("1000"), sdk.results);
        assertEquals(null, shadowOf(sdk.host.get()).getLastRequestedPermission());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void serverCodeFailsInit() {
        sdk.server.failAppInfo(4005, "app closed");
        sdk.init();
        Waits.until("init failure", () -> !sdk.results.isEmpty());
        // The failure result joins 1001, the server's code and its message.
        assertEquals(Arrays.asList("1001 4005 app closed"), sdk.results);
        assertFalse(JYSDK.getInstance().isSDKInited());
    }

    @Test
    public void firstInitLinksTheAgreementAndPrivacyPagesOfTheServersCompany() {
        // initReady reaches an inited SDK, after which the stored app info holds the agreement and
        // privacy links served by the test server.
        sdk.initReady();
        AppInfo info = AppInfoHelper.getInstance().getAppInfo();
        assertEquals("https://doc.vendor.example/agreement/example/index.html", info.getUserAgreementUrl());
        assertEquals("https://doc.vendor.example/privacy/example/index.html", info.getPrivacyPolicyUrl());
    }

    @Test
    public void rotatingTheMainActivityKeepsTheAppRunning() {
        JYSDK.getInstance().openApiCheck(sdk.host.get());
        // Recreating the host after openApiCheck, as a rotation does, must not kill the process.
        sdk.host.recreate();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backOpensTheExitDialogAndContinueClosesIt() {
        JYSDK.getInstance().openApiCheck(sdk.host.get());
        sdk.host.get().onBackPressed();
        Dialog exit = sdk.shownDialog();
        TextView title = exit.findViewById(ResourcesUtils.getViewID(sdk.app, "jy_sdk_confirm_titleTv"));
        assertEquals("退出游戏", title.getText().toString());

        sdk.tap("jy_sdk_confirm_confirmBtn");
        // The confirm button here only dismisses the dialog; the host keeps running.
        assertFalse(exit.isShowing());
        assertFalse(sdk.host.get().isFinishing());
    }

    @Test
    public void backClosesAShownSlideMenuFirst() {
        SlideViewHelper.getInstance().showSlideMenu(sdk.host.get(), new Fragment());
        assertTrue(SlideViewHelper.getInstance().isSlideMenuShowing());
        // With the slide menu open, back only closes the menu and creates no exit dialog.
        sdk.host.get().onBackPressed();
        assertFalse(SlideViewHelper.getInstance().isSlideMenuShowing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
