/*
 * Checks how BaseHttp delivers outcomes. Every callback must arrive on the main thread, and an
 * HTTP error status becomes requestFailure with that status. A cancelled request never answers,
 * and a 408 answer is retried with a budget of ten retries that each request gets afresh. Results
 * go into one list, and awaitOne takes them one at a time, oldest first.
 */
package com.synono.sdk.openapi.base.open.http;

import android.os.Looper;

import com.tgqcf.jingygame.com.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpTest {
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
            // Any callback delivered off the main thread fails the test at that point.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            results.add(result);
        }
    };

    @Before
    public void setUp() {
        // Resets the shared stub server so state from an earlier test does not carry over.
        StubServer.start().reset();
    }

    private String awaitOne() {
        Waits.until("the callback", () -> !results.isEmpty());
        // Removing the answer leaves the list empty for the next check, so a later stray callback
        // gets noticed.
        return results.remove(0);
    }

    @Test
    public void httpErrorIsAFailure() {
        BaseHttp.get("https://doc.vendor.example/agreement/none/index.html", null, null, callBack);
        assertEquals("failure 404", awaitOne());
    }

    @Test
    public void cancelledRequestIsNeverAnswered() throws Exception {
        BaseHttp.get("https://doc.vendor.example/agreement/cancelled/index.html", null, null, callBack);
        BaseHttp.cancel("https://doc.vendor.example/agreement/cancelled/index.html");
        // The uncancelled request's 404 shows that requests still complete. The sleep and one more
        // wait then give any late answer to the cancelled request time to arrive before the list
        // is checked for being empty.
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
            // For each of two requests, six 408s and then a body: 7 responses per request, 14 in
            // all. Then eleven 408s follow for a third request.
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
            // The third request is sent once and retried ten times, and all eleven get 408, so it
            // fails with 408. The server sees 14 + 11 = 25 requests, which also shows the first
            // two did not use up a shared retry count.
            assertEquals("failure 408", awaitOne());
            assertEquals(14 + 11, retry.getRequestCount());
            // The first recorded request carries Connection: close.
            assertEquals("close", retry.takeRequest().getHeader("Connection"));
        }
    }
}
