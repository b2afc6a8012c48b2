/*
 * Drives the SDK's reporting and query calls under Robolectric against a stub server and checks
 * what that server received. The first test fires many log calls through JYSDK and BISysHelper,
 * then uses expect to poll server.logs by type until a log carrying every given field pair
 * appears, and finally checks that all logs share one pid, uuid and trace id. The second test
 * records listener callbacks from dynamic proxies in the shared answers list and sorts them by
 * shape. The third checks that a web socket open and a normal close reach the server.
 */
package com.synono.sdk.openapi.union;

import com.synono.sdk.openapi.JYApplicationLike;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.helper.WebSocketHelper;
import com.synono.sdk.openapi.base.open.listener.ABTestListener;
import com.synono.sdk.openapi.base.open.listener.FuncStatusListener;
import com.synono.sdk.openapi.base.open.listener.GameNoticeListener;
import com.synono.sdk.openapi.base.open.listener.OnlineConfigListener;
import com.tgqcf.jingygame.com.Waits;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private StubServer server;
    /**
     * Filled by the proxy listeners in the order callbacks arrive, with either the onSuccess
     * argument or a "failure <code>" string; JUnit builds a new instance for each test, so it
     * starts empty every time.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // The Application of the manifest has started the report module and sent its sdk_info log
        // to the server, which was up (and reset) before the Application was built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JYApplicationLike);
        // Keeps the server handle that expect, the final loop and the socket test read from.
        server = StubServer.start();
    }

    @Test
    public void everyLogReachesTheServerWithItsTypeAndFields() {
        JYSDK sdk = JYSDK.getInstance();
        JYGameInfo gameInfo = new JYGameInfo();
        // The id and create time come back in the game_login and enter_game checks, where the long
        // 1700000000L is matched as the string "1700000000".
        gameInfo.setUser_id("u7");
        gameInfo.setUser_create_time(1700000000L);
        sdk.sendLevelLog(12);
        sdk.sendAdLog("scene1", 2, 3);
        // Gives the same "ad" type as sendAdLog above, but with more fields; the second ad check
        // tells the two apart by ad_hint "hint".
        BISysHelper.getInstance().sendADLog("hint", "show", "ad9", 1, "rep", 4);
        sdk.sendNoticeAction(5, "click", "more");
        sdk.sendEvent("open_shop");
        // The extras map is expected as a JSON string in "extra", while the one-argument sendEvent
        // above is expected with an empty extra.
        sdk.sendEvent("open_bag", Collections.singletonMap("item", "sword"));
        sdk.sendLoadingLog("scene_loaded");
        sdk.sendGameLoginLog(gameInfo);
        sdk.sendEnterGameLog(gameInfo);
        // A second enter_game log for the same user, sent through BISysHelper rather than JYSDK.
        BISysHelper.getInstance().sendEnterGameLog(gameInfo);
        sdk.sendStageLog("main", 3, "pass");
        sdk.sendErrorLog("crash", "fatal", "main.js", 42, "undefined x");
        sdk.sendADTrackLog("install");
        sdk.sentry("jank", "warn", Collections.singletonMap("fps", "12"));
        BISysHelper.getInstance().sendLoginLog(1000, 0, "ok");
        BISysHelper.getInstance().sendPayLog(3001, "ex", "o1", 6.0, 0, 2, "paid");
        BISysHelper.getInstance().sendLevelLog(13);
        // Checked as an sdk_event with event "ad_hide_banner"; the "no_banner" argument is not
        // among the checked fields.
        sdk.hideBanner("no_banner");
        ReportManager.updateImei(RuntimeEnvironment.getApplication());

        // The checks need not follow the send order: each expect polls until some log of its type
        // matches, so logs may reach the server in any order.
        expect("sdk_info", "ver", "1.3.0", "channel", "jy_official");
        expect("sdk_event", "event", "ad_hide_banner");
        expect("level", "level", "12");
        expect("level", "level", "13");
        expect("ad", "ad_hint", "scene1", "ad_type", "2", "ad_format", "3");
        expect("ad", "ad_hint", "hint", "e_type", "show", "ad_id", "ad9", "ad_type", "1", "rep_type", "rep", "ad_format", "4");
        expect("notice_action", "notice_id", "5", "action", "click", "extra", "more");
        expect("event", "event", "open_shop", "extra", "");
        expect("event", "event", "open_bag", "extra", "{\"item\":\"sword\"}");
        expect("loading", "event", "scene_loaded");
        expect("game_login", "user_id", "u7", "user_create_time", "1700000000");
        // expect stops at the first matching log, so without this wait the enter_game check could
        // pass on one log while the second is still in flight.
        Waits.until("two enter_game logs", () -> server.logs("enter_game").size() >= 2);
        expect("enter_game", "user_id", "u7", "user_create_time", "1700000000");
        expect("stage", "stage_type", "main", "stage_id", "3", "event", "pass");
        expect("error", "event", "crash", "level", "fatal", "file_path", "main.js", "error_line", "42", "error_msg", "undefined x");
        expect("ad_track", "event", "install");
        expect("sentry", "event", "jank", "level", "warn", "extra", "{\"fps\":\"12\"}");
        expect("login", "status", "1000", "ret", "0", "message", "ok");
        // The double 6.0 is expected in its Java string form "6.0".
        expect("pay", "status", "3001", "extras", "ex", "order_id", "o1", "order_money", "6.0", "ret", "0", "pay_method", "2", "message", "paid");
        expect("imei", "imei", "");
        // Every log, including the sdk_info one sent at startup, must carry these same values, so
        // the uuid and trace id have to stay fixed for the whole process.
        String uuid = sdk.getUUID(RuntimeEnvironment.getApplication());
        String traceId = BISysHelper.getInstance().getTraceId();
        // Null is passed in place of a type so that the loop covers logs of every type.
        for (Map<String, String> log : server.logs(null)) {
            assertEquals("1001", log.get("pid"));
            assertEquals(uuid, log.get("uuid"));
            assertEquals(traceId, log.get("trace_id"));
        }
        assertEquals("1001", BISysHelper.getInstance().getBIAppInfo().get("pid"));
        // The whole app info string is the assertion message, so a failure shows what was actually
        // there.
        assertTrue(sdk.getAppInfo(), sdk.getAppInfo().contains("\"package_name\":\"com.tgqcf.jingygame.com\""));
    }

    /** Waits for a log of the type with these fields (the server took its sign and pid). */
    private void expect(String type, String... fields) {
        // The message names the type and the field pairs, so a timeout says which log never
        // arrived.
        Waits.until(type + " log " + Arrays.toString(fields), () -> {
            for (Map<String, String> log : server.logs(type)) {
                boolean all = true;
                // fields alternate key and value, so there must be an even number of them; an odd
                // count reads past the end of the array.
                for (int i = 0; i < fields.length; i += 2) {
                    // A missing field gives null, which never equals the expected value; for
                    // example expect("level", "level", "12") matches the level 12 log but not the
                    // level 13 one.
                    all &= fields[i + 1].equals(log.get(fields[i]));
                }
                // One log matching every pair is enough; fields the check does not name are
                // ignored.
                if (all) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void abTestOnlineConfigFuncStatusAndNoticesAnswerFromTheServer() throws Exception {
        JYSDK.getInstance().abTest("start_reward", listener(ABTestListener.class));
        // A plan name expected to fail, so the five calls give four successes and one failure
        // string.
        JYSDK.getInstance().abTest("no_such_plan", listener(ABTestListener.class));
        JYSDK.getInstance().getOnlineConfig(listener(OnlineConfigListener.class));
        JYSDK.getInstance().getFuncStatus("withdraw", listener(FuncStatusListener.class));
        JYSDK.getInstance().pullNotice(2, "asc", listener(GameNoticeListener.class));
        // Exactly one callback is expected per call.
        Waits.until("five answers", () -> answers.size() == 5);

        Map<String, Map<String, String>> found = new HashMap<>();
        String notices = null;
        String failure = null;
        for (Object answer : answers) {
            if (answer instanceof Map) {
                @SuppressWarnings("unchecked") Map<String, String> data = (Map<String, String>) answer;
                // Success maps are told apart by their keys: plane_id marks the A/B test, key the
                // function status, and anything else the online config.
                found.put(data.containsKey("plane_id") ? "abtest" : data.containsKey("key") ? "func" : "config", data);
            } else if (((String) answer).startsWith("[")) {
                notices = (String) answer;
            } else {
                failure = (String) answer;
            }
        }
        String group = found.get("abtest").get("group");
        assertTrue(group, group.equals("A") || group.equals("B"));
        assertTrue(found.get("abtest").get("values").contains("coins"));
        assertEquals("5000", found.get("config").get("daily_coin_limit"));
        assertEquals("1", found.get("func").get("status"));
        JSONArray list = new JSONArray(notices);
        assertEquals(2, list.length());
        assertEquals(1, list.getJSONObject(0).getInt("id"));
        // The failure must carry a code, and that code must not be 0.
        assertTrue(failure, failure.startsWith("failure ") && !failure.equals("failure 0"));
    }

    /** A listener of any of the four kinds that records its success data or "failure code". */
    private <T> T listener(Class<T> type) {
        // A dynamic proxy implements whichever single listener interface is given, so every call
        // on it lands in the handler below.
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // Any method not named onSuccess is taken as a failure; args[0] needs every
                    // called listener method to take at least one argument, because a proxy gets
                    // null args for methods that take none.
                    answers.add(method.getName().equals("onSuccess") ? args[0] : "failure " + args[0]);
                    // Null is what a proxy hands back for a void listener method.
                    return null;
                }));
    }

    @Test
    public void socketConnectsAndCloses() {
        WebSocketHelper.getInstance().connect();
        Waits.until("socket open", () -> server.socketEvents().contains("open"));
        WebSocketHelper.getInstance().close();
        // 1000 is the WebSocket close code for a normal closure, so close() must end the
        // connection normally.
        Waits.until("socket closed", () -> server.socketEvents().contains("closed 1000"));
    }
}
