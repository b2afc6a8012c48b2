/*
 * Drives BaseApiManager's GET and POST observables against the stub game server and checks what
 * reaches HttpResultObserver. That is either success with the parsed data map or failure with a
 * code, always followed by onFinish, with every callback on the main thread. outcome joins the
 * callbacks heard since its last call into one string, so each request is checked as a whole
 * sequence such as "success finish".
 */
package com.synono.sdk.openapi.base.open.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.synono.sdk.openapi.base.open.http.network.HttpResultObserver;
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
import java.util.UUID;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseApiManagerTest {
    private static final String GAME = "https://api.game.example/api/v1";

    /**
     * A new manager for each test, since JUnit makes a new test instance for each test method.
     */
    private final BaseApiManager manager = new BaseApiManager();
    private final List<String> heard = new ArrayList<>();
    /**
     * Success data is kept apart from heard so the outcome strings stay short; tests remove each
     * map as they read it.
     */
    private final List<Map<String, String>> data = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
    }

    /** What reaches the observer, each call checked to come on the main thread; waits for onFinish. */
    private String outcome() {
        // Waiting for finish as the last entry, not just any entry, makes sure the whole sequence
        // for one request is there before it is read.
        Waits.until("onFinish", () -> !heard.isEmpty() && heard.get(heard.size() - 1).equals("finish"));
        String outcome = String.join(" ", heard);
        heard.clear();
        return outcome;
    }

    private HttpResultObserver<Map<String, String>> observer() {
        return new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                hear("success");
                data.add(result);
            }

            @Override
            public void onFailure(int err, Throwable e) {
                hear("failure " + err);
            }

            @Override
            public void onFinish() {
                hear("finish");
            }

            private void hear(String what) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                heard.add(what);
            }
        };
    }

    /** Parameters signed as the game server checks them. */
    private static Map<String, String> signed(String... pairs) {
        // Arguments come as key then value; an odd count runs past the end of the array.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        String t = String.valueOf(System.currentTimeMillis());
        params.put("pid", "1001");
        params.put("t", t);
        // The sign is the MD5 of pid followed by t and then a salt constant; the caller's own
        // pairs are not part of it. With t "5", the text hashed is "10015" followed by the salt.
        params.put("sign", MD5Utils.getMD5Str("1001" + t + "YOUR_APP_SIGN_SALT"));
        return params;
    }

    @Test
    public void getAndPostReachTheObserverWithTheDataOrTheServersCode() {
        // A random uuid makes a new user, so login_times is "0" and the 7 coins added next are the
        // whole balance.
        manager.createHttpGetObservable(GAME + "/login", signed("uuid", UUID.randomUUID().toString()), null, observer());
        assertEquals("success finish", outcome());
        Map<String, String> user = data.remove(0);
        assertEquals("0", user.get("login_times"));

        // The later coin calls send the login's auth value as a bearer header, along with its
        // username and token.
        Map<String, String> auth = Collections.singletonMap("Authorization", "Bearer " + user.get("auth"));
        manager.createHttpPostObservable(GAME + "/coin/increase",
                signed("username", user.get("username"), "token", user.get("token"), "coin", "7"), auth, observer());
        assertEquals("success finish", outcome());
        assertEquals("7", data.remove(0).get("coinBalance"));

        manager.createHttpPostObservable(GAME + "/coin/increase",
                signed("username", user.get("username"), "token", user.get("token"), "coin", "0"), auth, observer());
        // The server rejects adding 0 coins with its own code 4220, which reaches onFailure
        // unchanged, before onFinish.
        assertEquals("failure 4220 finish", outcome());
    }

    @Test
    public void answerWithoutDataIs1002AndNoConnectionIs1001() {
        // a page, not an envelope: success without data
        manager.createHttpGetObservable("https://doc.vendor.example/agreement/example/index.html", null, null, observer());
        // An answer that is not the server's data envelope counts as failure 1002, even though the
        // request itself succeeded.
        assertEquals("failure 1002 finish", outcome());

        manager.createHttpPostObservable("https://sdk.vendor.example:1/api/v1/report/log", signed(), null, observer());
        // Port 1 cannot be connected to, and the observer hears that as failure 1001.
        assertEquals("failure 1001 finish", outcome());
    }

    /** A request that cannot even be made (no URL) still ends in onFailure and onFinish. */
    @Test
    public void requestThatFailsToStartIsAFailure() {
        manager.createHttpGetObservable(null, null, null, observer());
        // A null URL still goes through onFailure with 1002 and then onFinish, instead of throwing
        // at the caller.
        assertEquals("failure 1002 finish", outcome());
    }
}
