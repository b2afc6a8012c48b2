/*
 * Stand-in for the servers behind the placeholder hosts (sdk.vendor.example, sdk-account.example,
 * doc.vendor.example, sdk.service.example, api.game.example): one MockWebServer that keeps their
 * state in memory. Tests reach it through StubServer, which loads this class once per JVM.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class Backend extends Dispatcher {
    static final String SIGN_SALT = "YOUR_SIGN_SALT";

    private static Backend instance;
    /** Held so that its level stays: one INFO line per request is noise in test output. */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    /** The data file: per pid, app info, versions, A/B plans, online config, switches, notices. */
    private JSONObject apps;

    /** BI logs accepted, in arrival order. */
    private final List<Map<String, String>> logs = new ArrayList<>();
    /** Per-test changes of app info, laid over the data file's values. */
    private final Map<String, String> appInfoChanges = new HashMap<>();
    private int appInfoCode;
    private String appInfoMsg = "";

    public static synchronized Backend get() {
        if (instance == null) {
            QUIET.setLevel(Level.WARNING);
            Backend backend = new Backend();
            try {
                backend.open();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            instance = backend;
        }
        return instance;
    }

    private void open() throws Exception {
        apps = new JSONObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8))
                .getJSONObject("apps");
        char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server.useHttps(ssl.getSocketFactory(), false);
        // Over HTTP/2 there is no Host header to tell the hosts apart.
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.setDispatcher(this);
        server.start(InetAddress.getByName("sdk.vendor.example"), 443);
    }

    private static File dataFile() {
        String dir = System.getProperty("stub.dir", "stubs/server/stubserver");
        return new File(dir, "data.json");
    }

    // ---- requests ----

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = request.getHeader("Host");
        if (host == null) {
            host = "";
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        String path = request.getRequestUrl().encodedPath();
        Map<String, String> p = params(request);
        try {
            synchronized (this) {
                return route(host, request.getMethod() + " " + path, request, p);
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private MockResponse route(String host, String call, RecordedRequest request, Map<String, String> p)
            throws Exception {
        switch (host) {
            case "sdk.vendor.example":
                switch (call) {
                    case "GET /api/v1/app/info":
                        return appInfo(p);
                    case "POST /api/v1/report/log":
                        return log(p);
                }
                break;
        }
        return new MockResponse().setResponseCode(404).setBody("no " + call + " on " + host);
    }

    /** Query parameters, then the form fields of the body. */
    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String name : request.getRequestUrl().queryParameterNames()) {
            p.put(name, request.getRequestUrl().queryParameter(name));
        }
        String body = request.getBody().readUtf8();
        if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    p.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return p;
    }

    // ---- sdk.vendor.example ----

    private MockResponse appInfo(Map<String, String> p) throws Exception {
        JSONObject app = app(p.get("pid"));
        if (app == null) {
            return fail(1101, "unknown pid");
        }
        if (!signed(p, p.get("pid") + SIGN_SALT + p.get("t"))) {
            return fail(1102, "bad sign");
        }
        if (appInfoCode != 0) {
            return fail(appInfoCode, appInfoMsg);
        }
        JSONObject info = new JSONObject(app.getJSONObject("app_info").toString());
        for (Map.Entry<String, String> change : appInfoChanges.entrySet()) {
            info.put(change.getKey(), change.getValue());
        }
        return ok(info);
    }

    /** One BI log; the SDK signs it as it signs app info. */
    private MockResponse log(Map<String, String> p) {
        if (app(p.get("pid")) == null) {
            return fail(1101, "unknown pid");
        }
        if (!signed(p, p.get("pid") + SIGN_SALT + p.get("t"))) {
            return fail(1102, "bad sign");
        }
        if (isEmpty(p.get("type"))) {
            return fail(1103, "no type");
        }
        logs.add(Collections.unmodifiableMap(new LinkedHashMap<>(p)));
        return ok(new JSONObject());
    }

    // ---- answers ----

    private static MockResponse ok(Object data) {
        return answer(0, "", data);
    }

    private static MockResponse fail(int code, String msg) {
        return answer(code, msg, null);
    }

    private static MockResponse answer(int code, String msg, Object data) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
            body.put("msg", msg);
            if (data != null) {
                body.put("data", data);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    private JSONObject app(String pid) {
        return pid == null ? null : apps.optJSONObject(pid);
    }

    /** Whether the request's sign is the MD5 of the given text (hex, either case). */
    private static boolean signed(Map<String, String> p, String text) {
        return !isEmpty(p.get("t")) && md5(text.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(p.get("sign"));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- test-facing calls (StubServer forwards to these; JDK types only) ----

    public synchronized List<Map<String, String>> logs(String type) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> log : logs) {
            if (type == null || type.equals(log.get("type"))) {
                found.add(log);
            }
        }
        return found;
    }

    public synchronized void setAppInfo(String key, String value) {
        appInfoChanges.put(key, value);
    }

    public synchronized void failAppInfo(int code, String msg) {
        appInfoCode = code;
        appInfoMsg = msg;
    }

    public synchronized void reset() {
        logs.clear();
        appInfoChanges.clear();
        appInfoCode = 0;
        appInfoMsg = "";
    }
}
