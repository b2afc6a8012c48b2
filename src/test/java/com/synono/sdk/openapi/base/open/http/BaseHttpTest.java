package com.synono.sdk.openapi.base.open.http;

import android.os.Looper;

import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.tgqcf.jingygame.com.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpTest {
    private StubServer server;
    private final List<String> results = new ArrayList<>();
    private final BaseHttp.DataCallBack callBack = new BaseHttp.DataCallBack() {
        @Override
        public void requestSuccess(String result) {
            record("success " + result);
        }

        @Override
        public void requestFailure(int code, String msg) {
            record("failure " + code);
        }

        @Override
        public void requestNoConnect(String method, String url, String params) {
            record("noConnect " + method + " " + url + " " + params);
        }

        private void record(String result) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            results.add(result);
        }
    };

    @Before
    public void setUp() {
        server = StubServer.start();
        server.reset();
    }

    private static Map<String, String> signed(String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        String t = String.valueOf(System.currentTimeMillis());
        params.put("pid", "1001");
        params.put("t", t);
        params.put("sign", MD5Utils.getMD5Str("1001" + "YOUR_SIGN_SALT" + t));
        return params;
    }

    private String awaitOne() {
        Waits.until("the callback", () -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void getSendsParamsInTheQueryAndPostSendsAForm() {
        BaseHttp.get("https://sdk.vendor.example/api/v1/app/info", signed("uuid", "u-1"), null, callBack);
        String body = awaitOne().substring("success ".length());
        Map<String, String> envelope = JsonUtils.getKeyMap(body);
        assertEquals("0", envelope.get("code"));
        assertEquals("JingYi Game", JsonUtils.getKeyMap(envelope.get("data")).get("app_name"));

        BaseHttp.post("https://sdk.vendor.example/api/v1/report/log", signed("type", "event", "event", "关卡 1&2"),
                Collections.singletonMap("X-Trace", "1"), callBack);
        assertEquals("0", JsonUtils.getKeyMap(awaitOne().substring("success ".length())).get("code"));
        assertEquals("关卡 1&2", server.logs("event").get(0).get("event"));
    }

    @Test
    public void httpErrorIsAFailureAndNoServerIsNoConnect() {
        BaseHttp.get("https://doc.vendor.example/agreement/none/index.html", null, null, callBack);
        assertEquals("failure 404", awaitOne());

        BaseHttp.post("https://sdk.vendor.example:1/api/v1/report/log", Collections.singletonMap("a", "b c"), null, callBack);
        assertEquals("noConnect POST https://sdk.vendor.example:1/api/v1/report/log a=b+c", awaitOne());
    }

    @Test
    public void cancelledRequestIsNeverAnswered() throws Exception {
        BaseHttp.get("https://sdk.vendor.example/api/v1/app/info", signed(), null, callBack);
        BaseHttp.cancel("https://sdk.vendor.example/api/v1/app/info");
        BaseHttp.get("https://doc.vendor.example/agreement/none/index.html", null, null, callBack);
        assertEquals("failure 404", awaitOne());
        Thread.sleep(200);
        Waits.until("idle", () -> true);
        assertTrue(results.isEmpty());
    }

    /** 408 is asked again, up to 10 times for each request (not 10 for the life of the app). */
    @Test
    public void retriesOn408ForEveryRequest() throws Exception {
        try (MockWebServer retry = new MockWebServer()) {
            for (int request = 0; request < 2; request++) {
                for (int i = 0; i < 6; i++) {
                    retry.enqueue(new MockResponse().setResponseCode(408));
                }
                retry.enqueue(new MockResponse().setBody("ok" + request));
            }
            for (int i = 0; i < 11; i++) {
                retry.enqueue(new MockResponse().setResponseCode(408));
            }
            String url = retry.url("/r").toString();
            BaseHttp.get(url, null, null, callBack);
            assertEquals("success ok0", awaitOne());
            BaseHttp.get(url, null, null, callBack);
            assertEquals("success ok1", awaitOne());
            BaseHttp.get(url, null, null, callBack);
            assertEquals("failure 408", awaitOne());
            assertEquals(14 + 11, retry.getRequestCount());
            assertEquals("close", retry.takeRequest().getHeader("Connection"));
        }
    }
}
