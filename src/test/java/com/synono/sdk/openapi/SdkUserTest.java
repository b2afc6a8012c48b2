/*
 * Exercises the SDK's public user, pay, share and identity calls on a host that has already
 * finished init. Login, logout and pay answer through the global listener in SdkTestSupport as a
 * code string plus a result object. Share and mini program answer through each call's own
 * listener. setUp clears both lists after init, so every test reads its answers from index 0.
 */
package com.synono.sdk.openapi;

import com.synono.sdk.openapi.base.open.bean.PayInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.helper.UserHelper;
import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;
import com.synono.sdk.openapi.union.LoginDialog;
import com.tgqcf.jingygame.com.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** S2, S3, S7, S9: guest login, logout, pay, shares, channel and UUID. */
@RunWith(RobolectricTestRunner.class)
public class SdkUserTest {
    private SdkTestSupport sdk;

    @Before
    public void setUp() {
        sdk = new SdkTestSupport(RuntimeEnvironment.getApplication());
        sdk.startHost();
        sdk.initReady();
        // Dropping init's "1000" keeps each test's first answer at index 0.
        sdk.results.clear();
        sdk.resultData.clear();
    }

    @Test
    public void guestLoginThenLogout() {
        assertFalse(JYSDK.getInstance().isLogined());
        // The login dialog opens asynchronously, so the test polls LoginDialog.instance, which the
        // support constructor sets to null, instead of reading it straight away.
        JYSDK.getInstance().login(sdk.host.get());
        Waits.until("login dialog", () -> LoginDialog.instance != null && LoginDialog.instance.isShowing());
        LoginDialog dialog = LoginDialog.instance;
        assertEquals("游客登录", dialog.loginButton.getText().toString());
        // The click must give exactly one "2000". Its UserData must carry a non-empty user id that
        // matches the stored current user, who is marked as a visitor, and the dialog must close.
        dialog.loginButton.performClick();

        Waits.until("login", () -> !sdk.results.isEmpty());
        assertEquals(Arrays.asList("2000"), sdk.results);
        UserData user = (UserData) sdk.resultData.get(0);
        assertFalse(user.getUserId().isEmpty());
        assertEquals(user.getUserId(), UserHelper.getInstance().getCurrentUserInfo().getUserId());
        assertTrue(UserHelper.getInstance().getCurrentUserInfo().isVisitor());
        assertFalse(dialog.isShowing());
        assertTrue(JYSDK.getInstance().isLogined());

        JYSDK.getInstance().logout(sdk.host.get());
        Waits.until("logout", () -> sdk.results.size() == 2);
        assertEquals("3000", sdk.results.get(1));
        assertFalse(JYSDK.getInstance().isLogined());
        // A second logout with nobody logged in gives the error form: code 3001, error code 3100
        // and the message 当前未登录.
        JYSDK.getInstance().logout(sdk.host.get());
        Waits.until("second logout", () -> sdk.results.size() == 3);
        assertEquals("3001 3100 当前未登录", sdk.results.get(2));
    }

    @Test
    public void channelAndUuid() {
        assertEquals("jy_official", JYSDK.getInstance().getChannel(sdk.app));
        // getUUID must agree with UUIDUtils for the same context.
        assertEquals(UUIDUtils.getUUID(sdk.app), JYSDK.getInstance().getUUID(sdk.app));
    }

    @Test
    public void payIsAnsweredUnpaidWithTheOrder() {
        PayOrderData order = new PayOrderData();
        order.setOrderId("order-17");
        order.setPrice(6.0);
        order.setProductName("60 gems");
        // Both pay calls answer through the global listener in call order, so index 0 is pay and
        // index 1 is webPay. Only the first one's message is checked, and both carry a PayInfo.
        JYSDK.getInstance().pay(sdk.host.get(), order);
        JYSDK.getInstance().webPay(sdk.host.get(), order);
        Waits.until("pay answers", () -> sdk.results.size() == 2);
        assertEquals("4001 4100 unpaid: no billing service in this build", sdk.results.get(0));
        PayInfo app = (PayInfo) sdk.resultData.get(0);
        PayInfo web = (PayInfo) sdk.resultData.get(1);
        assertEquals("order-17", app.getOrderId());
        // A delta of 0 demands exactly the price passed in, 6.0.
        assertEquals(6.0, app.getPrice(), 0);
        assertEquals(PayInfo.PAYTYPE_OF_WEB, web.getPayType());
    }

    @Test
    public void qqShareAndWeChatMiniProgram() {
        List<String> answers = new ArrayList<>();
        JYSDK.getInstance().shareQQ(sdk.host.get(), "Come play", "Level 12 cleared", "https://game.example/invite",
                "https://game.example/icon.png", "INV-42", new ShareListener() {
                    @Override
                    public void onSuccess() {
                        answers.add("shared");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        answers.add("share failed " + code);
                    }
                });
        // The share answer must arrive before the mini program call so that the order check below
        // holds.
        Waits.until("share answer", () -> !answers.isEmpty());

        JYSDK.getInstance().openWXMiniProgram(sdk.host.get(), "gh_0123456789ab", "pages/index", new OpenMiniProgramListener() {
            @Override
            public void onSuccess() {
                answers.add("opened");
            }

            @Override
            public void onFailure(int code, String msg) {
                answers.add("open failed " + code);
            }
        });
        // The mini program answer comes only after a start of the host activity. The test waits
        // for that start and passes its intent to the existing host through newIntent, after which
        // "opened" must follow "shared".
        sdk.host.newIntent(sdk.nextStarted(SdkHostActivity.class.getName()));
        assertEquals(Arrays.asList("shared", "opened"), answers);
    }
}
