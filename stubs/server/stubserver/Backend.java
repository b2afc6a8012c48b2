/*
 * Stand-in for the servers behind the placeholder hosts (sdk.vendor.example, sdk-account.example,
 * doc.vendor.example, sdk.service.example, api.game.example): one MockWebServer that keeps their
 * state in memory. Tests reach it through StubServer, which loads this class once per JVM.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * The stand-in server. Endpoints (answers are {@code {"code":0,"msg":"","data":{...}}}; a non-zero
 * code is one of the constants below):
 * <ul>
 * <li>sdk.vendor.example, each signed {@code md5(pid + "YOUR_SIGN_SALT" + t)}:
 * GET /api/v1/app/info (the pid's app info);
 * POST /api/v1/report/log (form {@code type} + the log's fields; data {});
 * GET /api/v1/report/abtest ({@code plane_id}; data {@code plane_id}, {@code group}, {@code values}
 * object, the group fixed per uuid and plan);
 * GET /api/v1/report/online_config (data: key to value);
 * GET /api/v1/report/func_status ({@code key}; data {@code key}, {@code status}, 0 for an unknown
 * key);
 * GET /api/v1/report/notice ({@code num} (0 = all), {@code sort} asc|desc by start time (default
 * desc); data {@code list});
 * POST /api/v1/wechat/user_info ({@code code} from the WeChat stand-in, {@code wx_appid}; data
 * openid, unionid, nickname, headimgurl, sex, country, province, city; a code works once);
 * WebSocket /api/v1/socket (answers each text with the same text).</li>
 * <li>sdk-account.example: POST /api/v2/account/account_login, type 6 (guest) only, signed
 * {@code md5(pid + uuid + "YOUR_SIGN_SALT" + t)}; data {@code token} and {@code user}.</li>
 * <li>doc.vendor.example: GET /agreement/&lt;company&gt;/index.html, /privacy/&lt;company&gt;/index.html
 * for a company ({@code related_company}) of the data file.</li>
 * <li>sdk.service.example: GET /api/v1/version/check, signed {@code md5(pid + "YOUR_SDK_SIGN_SALT" +
 * t)}, t in s: the newest version of the pid's {@code package}; its {@code download_url}
 * (/download/&lt;pid&gt;/&lt;version&gt;.apk, a small APK made here) honours {@code Range} with 206.</li>
 * <li>api.game.example, each signed {@code md5(pid + t + "YOUR_APP_SIGN_SALT")}: GET /api/v1/login
 * (a guest per pid and uuid; each login counts and gets a new token and auth); with
 * {@code username}, {@code token} and header {@code Authorization: Bearer <auth>}: GET /api/v1/user
 * ({@code gameData}), POST /api/v1/user ({@code gameData}), POST /api/v1/coin/coin_balance
 * ({@code coinBalance}), POST /api/v1/coin/increase ({@code coin} &gt; 0, {@code reason}),
 * POST /api/v1/withdraw/apply_cash_out ({@code wx_open_id} of a WeChat user of the app, which the
 * first cash-out binds to the user, {@code withDrawKey}).</li>
 * </ul>
 */
public final class Backend extends Dispatcher {
    static final int UNKNOWN_APP = 4001;
    static final int BAD_SIGN = 4002;
    static final int MISSING = 4003;
    static final int UNAUTHORIZED = 4010;
    static final int BAD_CODE = 4011;
    static final int BAD_OPEN_ID = 4031;
    static final int NOT_FOUND = 4040;
    static final int LOGIN_TYPE_CLOSED = 4050;
    static final int BAD_VALUE = 4220;

    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final String SDK_SIGN_SALT = "YOUR_SDK_SIGN_SALT";
    private static final String APP_SIGN_SALT = "YOUR_APP_SIGN_SALT";
    private static final int GUEST = 6;

    private static Backend instance;
    /** Held so that its level stays: one INFO line per request is noise in test output. */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    /** The data file: per pid, app info, versions, A/B plans, online config, switches, notices. */
    private JSONObject apps;

    /** BI logs accepted, in arrival order. */
    private final List<Map<String, String>> logs = new ArrayList<>();
    /** "METHOD host path", plus the Range header when there is one, in arrival order. */
    private final List<String> requests = new ArrayList<>();
    /** "open", "text &lt;message&gt;", "closed &lt;code&gt;" of the socket endpoint. */
    private final List<String> socketEvents = new ArrayList<>();
    /** Per-test changes of app info, laid over the data file's values. */
    private final Map<String, String> appInfoChanges = new HashMap<>();
    private int appInfoCode;
    private String appInfoMsg = "";

    /** Game-server guests by pid + uuid, and the same users by username. */
    private final Map<String, GameUser> gameUsers = new HashMap<>();
    private final Map<String, GameUser> gameUsersByName = new HashMap<>();
    /** SDK account guests by pid + uuid. */
    private final Map<String, Map<String, Object>> accounts = new HashMap<>();
    /** WeChat users by app id + account name, and the auth codes already used. */
    private final Map<String, JSONObject> weChatUsers = new HashMap<>();
    private final List<String> usedCodes = new ArrayList<>();
    /** APK files by pid + version name. */
    private final Map<String, byte[]> apks = new HashMap<>();
    /** The next APK answer sends half its body, then drops the connection. */
    private boolean cutNextDownload;

    private static final class GameUser {
        String uuid;
        String username;
        String token;
        String auth;
        String wxOpenId = "";
        long createTime;
        long loginTimes;
        long lastLoginTime;
        String gameData = "";
        long coins;
        final List<Map<String, String>> cashOuts = new ArrayList<>();
    }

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
        // Sets up the JDK's TLS classes now: started before Robolectric puts Conscrypt first among
        // the providers (StubServerPlugin), they would fail to set up under it later.
        ssl.createSSLEngine();
        server.useHttps(ssl.getSocketFactory(), false);
        // Over HTTP/2 there is no Host header to tell the hosts apart.
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.setDispatcher(this);
        server.start(InetAddress.getByName("sdk.vendor.example"), 443);
    }

    private static File dataFile() {
        return new File(System.getProperty("stub.dir", "stubs/server/stubserver"), "data.json");
    }

    // ---- requests ----

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = String.valueOf(request.getHeader("Host"));
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        String path = request.getRequestUrl().encodedPath();
        Map<String, String> p = params(request);
        try {
            synchronized (this) {
                String range = request.getHeader("Range");
                requests.add(request.getMethod() + " " + host + " " + path + (range == null ? "" : " Range: " + range));
                return route(host, request.getMethod() + " " + path, request, p);
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private MockResponse route(String host, String call, RecordedRequest request, Map<String, String> p)
            throws Exception {
        String path = call.substring(call.indexOf(' ') + 1);
        switch (host) {
            case "sdk.vendor.example":
                if (path.equals("/api/v1/socket") && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                    return new MockResponse().withWebSocketUpgrade(new Echo());
                }
                MockResponse refused = checkVendor(p);
                if (refused != null) {
                    return refused;
                }
                switch (path) {
                    case "/api/v1/app/info":
                        return appInfo(p);
                    case "/api/v1/report/log":
                        return log(p);
                    case "/api/v1/report/abtest":
                        return abTest(p);
                    case "/api/v1/report/online_config":
                        return ok(app(p).getJSONObject("online_config"));
                    case "/api/v1/report/func_status":
                        return funcStatus(p);
                    case "/api/v1/report/notice":
                        return notices(p);
                    case "/api/v1/wechat/user_info":
                        return weChatUserInfo(p);
                }
                break;
            case "sdk-account.example":
                if (call.equals("POST /api/v2/account/account_login")) {
                    return accountLogin(p);
                }
                break;
            case "doc.vendor.example":
                String[] parts = path.split("/");
                if (parts.length == 4 && parts[3].equals("index.html")
                        && (parts[1].equals("agreement") || parts[1].equals("privacy"))) {
                    return document(parts[1], parts[2]);
                }
                break;
            case "sdk.service.example":
                if (call.equals("GET /api/v1/version/check")) {
                    return versionCheck(p);
                }
                if (call.startsWith("GET /download/")) {
                    return download(path, request.getHeader("Range"));
                }
                if (call.startsWith("GET /ad/creative/") && path.endsWith(".png")) {
                    return creative();
                }
                break;
            case "api.game.example":
                return game(call, request, p);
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

    /** Known pid and sign of every sdk.vendor.example call; null when both hold. */
    private MockResponse checkVendor(Map<String, String> p) {
        if (app(p) == null) {
            return fail(UNKNOWN_APP, "unknown pid");
        }
        if (!signed(p, p.get("pid") + SIGN_SALT + p.get("t"))) {
            return fail(BAD_SIGN, "bad sign");
        }
        return null;
    }

    private MockResponse appInfo(Map<String, String> p) throws Exception {
        if (appInfoCode != 0) {
            return fail(appInfoCode, appInfoMsg);
        }
        return ok(appInfoOf(app(p)));
    }

    private JSONObject appInfoOf(JSONObject app) throws Exception {
        JSONObject info = new JSONObject(app.getJSONObject("app_info").toString());
        for (Map.Entry<String, String> change : appInfoChanges.entrySet()) {
            info.put(change.getKey(), change.getValue());
        }
        return info;
    }

    private MockResponse log(Map<String, String> p) {
        if (isEmpty(p.get("type"))) {
            return fail(MISSING, "no type");
        }
        logs.add(Collections.unmodifiableMap(new LinkedHashMap<>(p)));
        return ok(new JSONObject());
    }

    private MockResponse abTest(Map<String, String> p) throws Exception {
        String planId = p.get("plane_id");
        JSONArray groups = isEmpty(planId) ? null : app(p).getJSONObject("abtest").optJSONArray(planId);
        if (groups == null || groups.length() == 0) {
            return fail(NOT_FOUND, "no plan " + planId);
        }
        // The same device stays in the same group of a plan.
        int index = (int) (Long.parseLong(md5(bytes(p.get("uuid") + "/" + planId)).substring(0, 8), 16) % groups.length());
        JSONObject group = groups.getJSONObject(index);
        JSONObject data = new JSONObject();
        data.put("plane_id", planId);
        data.put("group", group.getString("group"));
        data.put("values", group.getJSONObject("values"));
        return ok(data);
    }

    private MockResponse funcStatus(Map<String, String> p) throws Exception {
        String key = p.get("key");
        if (isEmpty(key)) {
            return fail(MISSING, "no key");
        }
        JSONObject data = new JSONObject();
        data.put("key", key);
        data.put("status", app(p).getJSONObject("func_status").optInt(key, 0));
        return ok(data);
    }

    private MockResponse notices(Map<String, String> p) throws Exception {
        JSONArray all = app(p).getJSONArray("notices");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            list.add(all.getJSONObject(i));
        }
        boolean ascending = "asc".equalsIgnoreCase(p.get("sort"));
        list.sort((a, b) -> Long.compare(a.optLong("start_time"), b.optLong("start_time")) * (ascending ? 1 : -1));
        int num = parseInt(p.get("num"), 0);
        if (num > 0 && num < list.size()) {
            list = list.subList(0, num);
        }
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(list));
        return ok(data);
    }

    /**
     * The WeChat stand-in answers an auth request with code {@code <app id>.<account>.<nonce>};
     * the account's user is made on first sight, with one openid per app id and account.
     */
    private MockResponse weChatUserInfo(Map<String, String> p) throws Exception {
        String code = p.get("code");
        String appId = p.get("wx_appid");
        if (isEmpty(code) || isEmpty(appId)) {
            return fail(MISSING, "no code or wx_appid");
        }
        if (!appId.equals(app(p).optString("wx_appid"))) {
            return fail(UNKNOWN_APP, "wx_appid is not this app's");
        }
        String[] parts = code.split("\\.");
        if (parts.length != 3 || !parts[0].equals(appId) || parts[1].isEmpty() || usedCodes.contains(code)) {
            return fail(BAD_CODE, "invalid code");
        }
        usedCodes.add(code);
        String key = appId + "/" + parts[1];
        JSONObject user = weChatUsers.get(key);
        if (user == null) {
            user = new JSONObject();
            user.put("openid", "o" + md5(bytes(key)).substring(0, 27));
            user.put("unionid", "u" + md5(bytes(parts[1])).substring(0, 27));
            user.put("nickname", parts[1]);
            user.put("headimgurl", "");
            user.put("sex", "0");
            user.put("country", "CN");
            user.put("province", "");
            user.put("city", "");
            weChatUsers.put(key, user);
        }
        return ok(user);
    }

    private final class Echo extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            event("open");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            event("text " + text);
            webSocket.send(text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            event("closed " + code);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            event("closed " + t.getClass().getSimpleName());
        }

        private void event(String what) {
            synchronized (Backend.this) {
                socketEvents.add(what);
            }
        }
    }

    // ---- sdk-account.example ----

    private MockResponse accountLogin(Map<String, String> p) throws Exception {
        String uuid = p.get("uuid");
        if (app(p) == null) {
            return fail(UNKNOWN_APP, "unknown pid");
        }
        if (isEmpty(uuid)) {
            return fail(MISSING, "no uuid");
        }
        if (!signed(p, p.get("pid") + uuid + SIGN_SALT + p.get("t"))) {
            return fail(BAD_SIGN, "bad sign");
        }
        if (parseInt(p.get("type"), -1) != GUEST) {
            return fail(LOGIN_TYPE_CLOSED, "login type " + p.get("type") + " is not open");
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> user = accounts.get(p.get("pid") + "/" + uuid);
        if (user == null) {
            user = new LinkedHashMap<>();
            String userId = String.valueOf(100001 + accounts.size());
            user.put("user_id", userId);
            for (String empty : new String[]{"mobile", "qq_open_id", "wx_open_id", "qq_union_id", "wx_union_id"}) {
                user.put(empty, "");
            }
            user.put("nickname", "Guest " + userId);
            user.put("avatar", "");
            user.put("people_id", "");
            user.put("account_type", 1);
            user.put("age", 0);
            user.put("is_under_age", 0);
            user.put("real_name_auth_status", 0);
            user.put("mobile_bind_status", 0);
            user.put("login_times", 0L);
            user.put("create_time", now);
            accounts.put(p.get("pid") + "/" + uuid, user);
        }
        user.put("login_times", (Long) user.get("login_times") + 1);
        user.put("last_login_time", now);
        JSONObject data = new JSONObject();
        data.put("token", newSecret());
        data.put("user", new JSONObject(user));
        return ok(data);
    }

    // ---- doc.vendor.example ----

    private MockResponse document(String kind, String company) throws Exception {
        for (Iterator<String> pids = apps.keys(); pids.hasNext(); ) {
            JSONObject info = appInfoOf(apps.getJSONObject(pids.next()));
            if (company.equals(info.optString("related_company"))) {
                String title = kind.equals("agreement") ? "User Agreement" : "Privacy Policy";
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + info.optString("related_company_name")
                        + " provides " + info.optString("app_name") + " under this " + title.toLowerCase()
                        + ".</p></body></html>";
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
            }
        }
        return new MockResponse().setResponseCode(404).setBody("no company " + company);
    }

    // ---- sdk.service.example ----

    private MockResponse versionCheck(Map<String, String> p) throws Exception {
        JSONObject app = app(p);
        if (app == null) {
            return fail(UNKNOWN_APP, "unknown pid");
        }
        if (!signed(p, p.get("pid") + SDK_SIGN_SALT + p.get("t"))) {
            return fail(BAD_SIGN, "bad sign");
        }
        if (!app.getString("package").equals(p.get("package"))) {
            return fail(UNKNOWN_APP, "unknown package " + p.get("package"));
        }
        JSONArray versions = app.getJSONArray("versions");
        JSONObject newest = versions.getJSONObject(0);
        for (int i = 1; i < versions.length(); i++) {
            if (versions.getJSONObject(i).getInt("version_code") > newest.getInt("version_code")) {
                newest = versions.getJSONObject(i);
            }
        }
        String name = newest.getString("version_name");
        byte[] apk = apk(p.get("pid"), app.getString("package"), newest.getInt("version_code"), name);
        JSONObject data = new JSONObject();
        for (String key : new String[]{"version_name", "force_update_version", "tip_interval", "title",
                "content", "update_time", "force_update", "auto_install"}) {
            data.put(key, newest.get(key));
        }
        data.put("file_size", Math.round(apk.length / 1024.0 * 100) / 100.0);
        data.put("apk_md5", md5(apk));
        data.put("download_url", "https://sdk.service.example/download/" + p.get("pid") + "/" + name + ".apk");
        return ok(data);
    }

    /** A small APK of that version: a zip with its manifest and a dex-sized filler. */
    private byte[] apk(String pid, String packageName, int versionCode, String versionName) throws IOException {
        String key = pid + "/" + versionName;
        byte[] apk = apks.get(key);
        if (apk == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
                manifest.setTime(0);
                zip.putNextEntry(manifest);
                zip.write(bytes("<manifest package=\"" + packageName + "\" android:versionCode=\"" + versionCode
                        + "\" android:versionName=\"" + versionName + "\"/>\n"));
                ZipEntry dex = new ZipEntry("classes.dex");
                dex.setTime(0);
                zip.putNextEntry(dex);
                byte[] filler = new byte[6 * 1024];
                new Random(key.hashCode()).nextBytes(filler);
                zip.write(filler);
            }
            apk = out.toByteArray();
            apks.put(key, apk);
        }
        return apk;
    }

    private MockResponse download(String path, String range) {
        byte[] apk = null;
        String[] parts = path.split("/");
        if (parts.length == 4 && parts[3].endsWith(".apk")) {
            apk = apks.get(parts[2] + "/" + parts[3].substring(0, parts[3].length() - 4));
        }
        if (apk == null) {
            return new MockResponse().setResponseCode(404).setBody("no file " + path);
        }
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setHeader("Accept-Ranges", "bytes");
        if (cutNextDownload) {
            cutNextDownload = false;
            response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
        }
        if (range == null) {
            return response.setBody(new Buffer().write(apk));
        }
        // One range: bytes=<first>-[<last>]
        String spec = range.trim().toLowerCase().startsWith("bytes=") ? range.trim().substring(6) : "";
        int dash = spec.indexOf('-');
        // Only the form bytes=<first>-[<last>] gets a 206. A suffix range such as bytes=-500 has
        // its dash at index 0, so first stays -1 and the answer is 416, although HTTP/1.1 reads
        // that range as the last 500 bytes of the file. A list such as bytes=0-1,5-6 also ends in
        // 416: "1,5-6" does not parse, so last becomes -1 and falls below first. HTTP/1.1 lets a
        // server answer such a list with the listed parts or with the whole file.
        long first = dash > 0 ? parseLong(spec.substring(0, dash), -1) : -1;
        long last = dash > 0 && dash < spec.length() - 1 ? parseLong(spec.substring(dash + 1), -1) : apk.length - 1;
        if (first < 0 || first >= apk.length || last < first) {
            return response.setResponseCode(416).setHeader("Content-Range", "bytes */" + apk.length)
                    .setBody("range " + range + " is outside the file");
        }
        last = Math.min(last, apk.length - 1);
        return response.setResponseCode(206)
                .setHeader("Content-Range", "bytes " + first + "-" + last + "/" + apk.length)
                .setBody(new Buffer().write(apk, (int) first, (int) (last - first + 1)));
    }

    /** The image of a native ad (the TopOn stand-in's creatives): a solid 320x180 PNG. */
    private static MockResponse creative() throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(40, 160, 90));
        graphics.fillRect(0, 0, 320, 180);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    // ---- api.game.example ----

    private MockResponse game(String call, RecordedRequest request, Map<String, String> p) throws Exception {
        if (app(p) == null) {
            return fail(UNKNOWN_APP, "unknown pid");
        }
        if (!signed(p, p.get("pid") + p.get("t") + APP_SIGN_SALT)) {
            return fail(BAD_SIGN, "bad sign");
        }
        if (call.equals("GET /api/v1/login")) {
            return gameLogin(p);
        }
        GameUser user = gameUsersByName.get(String.valueOf(p.get("username")));
        if (user == null || !user.token.equals(p.get("token"))
                || !("Bearer " + user.auth).equals(request.getHeader("Authorization"))) {
            return fail(UNAUTHORIZED, "not logged in");
        }
        JSONObject data = new JSONObject();
        switch (call) {
            case "GET /api/v1/user":
                data.put("gameData", user.gameData);
                return ok(data);
            case "POST /api/v1/user":
                if (p.get("gameData") == null) {
                    return fail(MISSING, "no gameData");
                }
                user.gameData = p.get("gameData");
                return ok(data);
            case "POST /api/v1/coin/coin_balance":
                data.put("coinBalance", user.coins);
                return ok(data);
            case "POST /api/v1/coin/increase":
                long coin = parseLong(p.get("coin"), 0);
                if (coin <= 0) {
                    return fail(BAD_VALUE, "coin must be a whole number above 0");
                }
                user.coins += coin;
                data.put("coinBalance", user.coins);
                return ok(data);
            case "POST /api/v1/withdraw/apply_cash_out":
                return cashOut(user, p);
        }
        return new MockResponse().setResponseCode(404).setBody("no " + call + " on api.game.example");
    }

    private MockResponse gameLogin(Map<String, String> p) throws Exception {
        String uuid = p.get("uuid");
        if (isEmpty(uuid)) {
            return fail(MISSING, "no uuid");
        }
        long now = System.currentTimeMillis() / 1000;
        GameUser user = gameUsers.get(p.get("pid") + "/" + uuid);
        if (user == null) {
            user = new GameUser();
            user.uuid = uuid;
            user.username = "guest" + (10001 + gameUsers.size());
            user.createTime = now;
            gameUsers.put(p.get("pid") + "/" + uuid, user);
            gameUsersByName.put(user.username, user);
        }
        user.loginTimes++;
        user.lastLoginTime = now;
        user.token = newSecret();
        user.auth = newSecret();
        JSONObject data = new JSONObject();
        data.put("username", user.username);
        data.put("wx_open_id", user.wxOpenId);
        data.put("token", user.token);
        data.put("auth", user.auth);
        data.put("ext", "");
        data.put("create_time", user.createTime);
        data.put("login_times", user.loginTimes - 1); // logins before this one: the game reads 0 as a first login
        data.put("last_login_time", user.lastLoginTime);
        return ok(data);
    }

    private MockResponse cashOut(GameUser user, Map<String, String> p) throws Exception {
        String openId = p.get("wx_open_id");
        String key = p.get("withDrawKey");
        if (isEmpty(key)) {
            return fail(MISSING, "no withDrawKey");
        }
        String appId = app(p).optString("wx_appid");
        boolean known = false;
        for (Map.Entry<String, JSONObject> weChatUser : weChatUsers.entrySet()) {
            known |= weChatUser.getKey().startsWith(appId + "/")
                    && weChatUser.getValue().getString("openid").equals(openId);
        }
        if (!known || (!user.wxOpenId.isEmpty() && !user.wxOpenId.equals(openId))) {
            return fail(BAD_OPEN_ID, "wx_open_id is not this user's WeChat account");
        }
        user.wxOpenId = openId;
        Map<String, String> record = new LinkedHashMap<>();
        record.put("id", String.valueOf(user.cashOuts.size() + 1));
        record.put("wx_open_id", openId);
        record.put("withDrawKey", key);
        record.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        user.cashOuts.add(Collections.unmodifiableMap(record));
        JSONObject data = new JSONObject();
        data.put("id", record.get("id"));
        data.put("withDrawKey", key);
        return ok(data);
    }

    // ---- answers and helpers ----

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

    private JSONObject app(Map<String, String> p) {
        String pid = p.get("pid");
        return pid == null ? null : apps.optJSONObject(pid);
    }

    /** Whether the request's sign is the MD5 of the given text (hex, either case). */
    private static boolean signed(Map<String, String> p, String text) {
        return !isEmpty(p.get("t")) && md5(bytes(text)).equalsIgnoreCase(p.get("sign"));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private String newSecret() {
        byte[] secret = new byte[16];
        random.nextBytes(secret);
        return md5(secret);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int otherwise) {
        return (int) parseLong(s, otherwise);
    }

    private static long parseLong(String s, long otherwise) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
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

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<String> socketEvents() {
        return new ArrayList<>(socketEvents);
    }

    public synchronized void setAppInfo(String key, String value) {
        appInfoChanges.put(key, value);
    }

    public synchronized void cutNextDownload() {
        cutNextDownload = true;
    }

    public synchronized void failAppInfo(int code, String msg) {
        appInfoCode = code;
        appInfoMsg = msg;
    }

    public synchronized Map<String, String> gameUser(String usernameOrUuid) {
        GameUser user = gameUsersByName.get(usernameOrUuid);
        for (GameUser each : gameUsers.values()) {
            if (user == null && each.uuid.equals(usernameOrUuid)) {
                user = each;
            }
        }
        if (user == null) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("username", user.username);
        fields.put("uuid", user.uuid);
        fields.put("token", user.token);
        fields.put("auth", user.auth);
        fields.put("wx_open_id", user.wxOpenId);
        fields.put("create_time", String.valueOf(user.createTime));
        fields.put("login_times", String.valueOf(user.loginTimes));
        fields.put("last_login_time", String.valueOf(user.lastLoginTime));
        fields.put("gameData", user.gameData);
        fields.put("coinBalance", String.valueOf(user.coins));
        return fields;
    }

    public synchronized List<Map<String, String>> cashOuts(String username) {
        GameUser user = gameUsersByName.get(username);
        return user == null ? new ArrayList<>() : new ArrayList<>(user.cashOuts);
    }

    public synchronized void reset() {
        logs.clear();
        requests.clear();
        socketEvents.clear();
        appInfoChanges.clear();
        appInfoCode = 0;
        appInfoMsg = "";
        cutNextDownload = false;
    }
}
