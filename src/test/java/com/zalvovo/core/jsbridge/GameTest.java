/*
 * Runs the game activity end to end under Robolectric. Before each test, setUp resets the stub
 * server, the saved device uuid, the upgrade dialog singleton and the recorded JS scripts, then
 * launches AppActivity on a simulated Device and dismisses the upgrade offer shown at start. Tests
 * call actions through JsActionDispatcher.dispatch with a JSON body that names the JS callback,
 * and read the answers from the scripts the bridge recorded. Device.until and settle move the
 * looper forward, while the stub server's records (requests, logs, users, cash-outs) show what
 * reached the network. Ad, banner, report and back tests first run init.
 */
package com.zalvovo.core.jsbridge;

import android.Manifest;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.listener.PermissionListener;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;
import com.synono.sdk.openapi.union.AppUpgradeDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvovo.core.auth.AuthActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import launcher.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game's jobs (G1-G16) and the SDK's permission requests (S10) through AppActivity and JsActionDispatcher.dispatch: what reaches JS, the screen, the server. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Matched against server.requests() entries to count WeChat user-info lookups, which shows
     * whether a WeChat sign-in took place.
     */
    private static final String USER_INFO = "POST sdk.vendor.example /api/v1/wechat/user_info";
    private final StubServer server = StubServer.start();
    private final Device device = new Device();
    private AppActivity game;

    @Before
    public void setUp() {
        // The server object is started for each test instance, so reset clears what earlier tests
        // left on it.
        server.reset();
        server.setAppInfo("self_protect_visible", "0");
        // A fresh install: a new device uuid, so a new guest on the game server.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).remove("jy_sdk_uuid");
        // The dialog's static instance is cleared so that this launch does not start with one held
        // over from an earlier test in the same process.
        AppUpgradeDialog.instance = null;
        // scripts is static, so without clearing it replies from earlier tests would be counted by
        // replies().
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        game = (AppActivity) device.launch();
        // The start checks for an upgrade: the server offers 1.1.0.
        device.until("upgrade offer", () -> device.topTexts().contains("立即升级"));
        // Closing the offer leaves an empty screen for the later topTexts checks.
        device.tap("jy_sdk_appUpgradeCancelIv");
    }

    /** Replies that reached the JS function fn, oldest first, without the call around them. */
    private static List<String> replies(String fn) {
        List<String> found = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.scripts) {
            // The "(" after the name keeps onRead from matching scripts of a longer function such
            // as onReadX.
            if (script.startsWith(fn + "(")) {
                // Drops the name and "(" in front and the last two characters at the end, so a
                // script of the form onX(R); yields R.
                found.add(script.substring(fn.length() + 1, script.length() - 2));
            }
        }
        return found;
    }

    /** JS calls action id with callback fn (and more JSON fields); the reply fn gets. */
    private String js(int id, String fn, String fields) {
        // The count taken before the dispatch lets js return the new reply even when fn already
        // has some; for example the second onBind returns entry 1.
        int before = replies(fn).size();
        JsActionDispatcher.dispatch(id, "{\"JSMethodName\":\"" + fn + "\"" + fields + "}");
        device.until("reply to " + fn, () -> replies(fn).size() > before);
        return replies(fn).get(before);
    }

    /** Waits for the init reply, allowing or denying the permissions the SDK asks for. */
    private String initReply(boolean allow) {
        device.until("init reply", () -> {
            // Pending permission prompts are answered on every poll, because the SDK may ask while
            // init is still running.
            device.permissions(allow);
            return !replies("onInit").isEmpty();
        });
        return replies("onInit").get(0);
    }

    /** Inits the SDK and lets the start (splash) run its course. */
    private void init() {
        JsActionDispatcher.dispatch(0, "{\"JSMethodName\":\"onInit\"}");
        // Code 1 with is_audit 0 is the success reply every init-based test relies on.
        assertEquals("{\"code\":1,\"is_audit\":0}", initReply(true));
        device.settle();
    }

    private String username() {
        // The guest's username is read from the server record kept under this device's uuid.
        return server.gameUser(UUIDUtils.getUUID(game)).get("username");
    }

    /** The events of these logs, sorted: separate requests reach the server in any order. */
    private static List<String> sorted(List<Map<String, String>> logs) {
        List<String> events = new ArrayList<>();
        logs.forEach(log -> events.add(log.get("event")));
        // A null comparator sorts the event names in natural String order.
        events.sort(null);
        return events;
    }

    private long requests(String request) {
        // Only exact matches of the whole request line are counted.
        return server.requests().stream().filter(request::equals).count();
    }

    @Test
    public void initShowsLoadingThenRepliesSuccess() {
        JsActionDispatcher.dispatch(0, "{\"JSMethodName\":\"onInit\"}");
        // While init runs, the loading text must be the only text on top.
        device.until("loading dialog", () -> device.topTexts().equals("正在初始化…"));
        assertEquals("{\"code\":1,\"is_audit\":0}", initReply(true));
        device.settle();
        // After settling, nothing is left on top of the game.
        assertEquals("", device.topTexts());
    }

    @Test
    public void initFailureOffersExitAndRetryAfterThreeSeconds() throws InterruptedException {
        // App info now fails, so init cannot succeed; the dialog text below is checked as one
        // whole string.
        server.failAppInfo(4005, "app closed");
        long start = SystemClock.uptimeMillis();
        JsActionDispatcher.dispatch(0, "{\"JSMethodName\":\"onInit\"}");
        device.settle();
        assertEquals("提示 | 初始化失败（1001），请检查网络后重试 | 退出游戏 | 重新连接", device.topTexts());
        // The failure dialog must not appear before 3000 ms of uptime have passed since the
        // dispatch.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        // A failed init sends no reply to onInit at all.
        assertTrue(replies("onInit").isEmpty());

        // App info is restored before the retry, so the reconnect can succeed.
        server.failAppInfo(0, "");
        Thread.sleep(2000); // the SDK drops init calls less than 2 s apart
        device.tap("重新连接");
        assertEquals("{\"code\":1,\"is_audit\":0}", initReply(true));
    }

    /** S10 on the running game: each request waits for the player's answer and gets that answer. */
    @Test
    public void permissionRequestsGetThePlayersAnswer() {
        JsActionDispatcher.dispatch(0, "{\"JSMethodName\":\"onInit\"}");
        // Denying the prompts during init still gives an init reply.
        initReply(false);
        List<String> answers = new ArrayList<>();
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFailure(String[] deniedPermissions) {
                answers.add("denied " + String.join(",", deniedPermissions));
            }
        };
        JYSDK.getInstance().requestPermission(game, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION}, listener);
        device.settle();
        // No answer is given while the permission prompt is still open.
        assertTrue(answers.isEmpty());
        assertTrue(device.permissions(false));
        // The denial lists both permissions in the order they were requested, joined by commas.
        assertEquals(Arrays.asList("denied android.permission.READ_PHONE_STATE,android.permission.ACCESS_FINE_LOCATION"), answers);

        JYSDK.getInstance().requestPermission(game, listener);
        device.settle();
        // The request without a permission list also waits for the player, so there is still only
        // one answer.
        assertEquals(1, answers.size());
        assertTrue(device.permissions(true));
        assertEquals("success", answers.get(1));

        JYSDK.getInstance().requestPermission(game, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, listener);
        // Location was already granted just above, so success comes at once without settling, and
        // permissions(true) returns false because nothing is asked.
        assertEquals("success", answers.get(2));
        assertFalse(device.permissions(true));
    }

    @Test
    public void versionIsTheAppsVersionName() {
        // The reply is the versionName as a quoted JSON string.
        assertEquals("\"1.0.0\"", js(1, "onVersion", ""));
    }

    @Test
    public void bindWeChatSignsInThroughWeChatOrRepliesCancel() {
        // The first bind goes through WeChat sign-in, which makes one user-info request and then
        // closes the sign-in page.
        assertEquals("{\"code\":1}", js(2, "onBind", ""));
        assertEquals(1, requests(USER_INFO));
        device.until("sign-in page closed", () -> !(device.top() instanceof AuthActivity));

        // The next WeChat answer is a user cancel, so bind replies code -1 and no second user-info
        // request is made.
        WXAPIFactory.answerNextWith(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("{\"code\":-1,\"message\":\"登录取消\"}", js(2, "onBind", ""));
        assertEquals(1, requests(USER_INFO));
    }

    @Test
    public void guestLoginLogsInOnTheGameServer() {
        assertEquals("{\"code\":1}", js(3, "onLogin", ""));
        // After one guest login, the server counts login_times "1" for this user.
        assertEquals("1", server.gameUser(username()).get("login_times"));
    }

    @Test
    public void savedGameDataComesBackOnRead() {
        js(3, "onLogin", "");
        // Before any save, a read gives code 0 with an empty gameData; after the save, code 1 with
        // the saved object, which was sent as a JSON string and comes back as an object.
        assertEquals("{\"code\":0,\"data\":{\"gameData\":{}}}", js(4, "onRead", ""));
        assertEquals("{\"code\":1}", js(5, "onSave", ",\"gameData\":\"{\\\"level\\\":3}\""));
        assertEquals("{\"code\":1,\"data\":{\"gameData\":{\"level\":3}}}", js(4, "onRead", ""));
    }

    @Test
    public void firstLoginUntilASecondLogin() {
        js(3, "onLogin", "");
        assertEquals("{\"code\":1,\"data\":{\"isFirstLogin\":true}}", js(6, "onFirst", ""));
        js(3, "onLogin", "");
        assertEquals("{\"code\":1,\"data\":{\"isFirstLogin\":false}}", js(6, "onFirst", ""));
    }

    @Test
    public void addedCoinsShowInTheBalanceAndServerErrorsReachJs() {
        js(3, "onLogin", "");
        // The balance is a string: "0" at first, then "100" after the add; a coin of "0" is
        // refused, and the server's code 4220 and message reach JS unchanged.
        assertEquals("{\"code\":1,\"data\":{\"coin_balance\":\"0\"}}", js(8, "onCoin", ""));
        assertEquals("{\"code\":1}", js(9, "onAdd", ",\"coin\":\"100\",\"reason\":\"level\""));
        assertEquals("{\"code\":1,\"data\":{\"coin_balance\":\"100\"}}", js(8, "onCoin", ""));
        assertEquals("{\"code\":4220,\"message\":\"coin must be a whole number above 0\"}",
                js(9, "onAdd", ",\"coin\":\"0\",\"reason\":\"level\""));
    }

    @Test
    public void withdrawSignsInWithWeChatOnlyWhileNoOpenidIsKnown() {
        js(3, "onLogin", "");
        assertEquals("{\"code\":1,\"message\":\"提现成功\"}", js(10, "onWithdraw", ",\"withDrawKey\":\"w1\""));
        // Only the first withdraw signs in through WeChat; the second uses the openid that is now
        // known, so the user-info count stays at 1.
        assertEquals(1, requests(USER_INFO));
        assertEquals("{\"code\":1,\"message\":\"提现成功\"}", js(10, "onWithdraw", ",\"withDrawKey\":\"w2\""));
        assertEquals(1, requests(USER_INFO));

        List<Map<String, String>> cashOuts = server.cashOuts(username());
        // Both cash-outs are recorded in order, and the second carries the openid stored on the
        // user.
        assertEquals("w1 w2", cashOuts.get(0).get("withDrawKey") + " " + cashOuts.get(1).get("withDrawKey"));
        assertEquals(server.gameUser(username()).get("wx_open_id"), cashOuts.get(1).get("wx_open_id"));
    }

    @Test
    public void withdrawQueryRepliesOk() {
        assertEquals("{\"code\":1}", js(11, "onQuery", ""));
    }

    @Test
    public void rewardVideoRepliesRewardThenCloseOrTheError() {
        init();
        // A position with Chinese in it plays the "main" slot.
        JsActionDispatcher.dispatch(12, "{\"JSMethodName\":\"onReward\",\"ad_position\":\"关卡1\"}");
        // A played video answers twice: the reward first, then the close.
        device.until("close", () -> replies("onReward").size() == 2);
        assertEquals(Arrays.asList("{\"code\":1,\"data\":{\"adState\":\"gdt_rewardVideoAdDidRewardEffective\"}}",
                "{\"code\":1,\"data\":{\"adState\":\"gdt_close\"}}"), replies("onReward"));

        JsActionDispatcher.dispatch(12, "{\"JSMethodName\":\"onReward\",\"ad_position\":\"level_9\"}");
        device.until("error", () -> replies("onReward").size() == 3);
        // Only the ending is checked, so the error code in the reply is not fixed by this test.
        assertTrue(replies("onReward").get(2).endsWith(",\"data\":{\"adState\":\"gdt_err\"}}"));
    }

    @Test
    public void bannerShowsAtTheBottomUntilClosed() {
        init();
        assertEquals("{\"code\":1}", js(13, "onBanner", ""));
        ViewGroup content = game.findViewById(android.R.id.content);
        // The banner is taken as the last view added to the content frame.
        View banner = content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // Bottom and centred across the full screen width.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(width, params.width);
        assertTrue(banner.isShown());

        assertEquals("{\"code\":1}", js(14, "onCloseBanner", ""));
        // The banner only has to stop being shown; it may stay in the view tree.
        device.until("banner hidden", () -> !banner.isShown());
    }

    @Test
    public void loadingGameLoginAndTaskReportsReachTheServer() {
        init();
        js(3, "onLogin", "");
        // Actions 15 to 29 are dispatched with no JSMethodName, so they send nothing back to JS;
        // each carries its own id as number.
        for (int id = 15; id <= 29; id++) {
            JsActionDispatcher.dispatch(id, "{\"number\":" + id + "}");
        }
        // The 15 dispatches add up to 12 event logs, one game_login and two loading logs (12 + 1 +
        // 2 = 15).
        device.until("reports", () -> server.logs("event").size() == 12 && server.logs("game_login").size() == 1);
        assertEquals(username(), server.logs("game_login").get(0).get("user_id"));
        assertEquals(Arrays.asList("bi_loading_end", "bi_loading_start"), sorted(server.logs("loading")));
        assertEquals(Arrays.asList("dqx_cs", "kmd_cs", "kmd_wc", "lhc_zjcs", "rcrw_det", "rcrw_dlt", "rcrw_dqt",
                "rcrw_dsat", "rcrw_dst", "rcrw_dwt", "rcrw_dyt", "thb_cs"), sorted(server.logs("event")));
    }

    @Test
    public void backOpensTheExitDialog() {
        init();
        device.back();
        device.settle();
        assertEquals("退出游戏 | 确定要退出游戏吗？ | 退出 | 继续游戏", device.topTexts());
        device.tap("继续游戏");
        device.until("exit dialog closed", () -> device.topTexts().isEmpty());
        // Choosing to keep playing closes the dialog but leaves the activity running.
        assertFalse(game.isFinishing());

        device.back();
        device.settle();
        device.tap("退出");
        // Choosing exit finishes the activity.
        assertTrue(game.isFinishing());
    }
}
