/*
 * Stand-in for the servers behind the placeholder hosts: the handle that tests and the launcher
 * hold. The server itself is Backend, next to this file.
 */
package stubserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server of every placeholder host, started once per JVM.
 *
 * <p>An HTTPS {@code MockWebServer} (HTTP/1.1, key pair from {@code -Dstub.keystore} /
 * {@code -Dstub.storepass}) on port 443 of the address that {@code sdk.vendor.example} resolves to
 * ({@code -Djdk.net.hosts.file}). Hosts are told apart by the {@code Host} header. It keeps its
 * state in memory and computes every answer from the request; answers are
 * {@code {"code":0,"msg":"","data":{...}}}, a non-zero code on a wrong sign, pid or credential.
 * App data per pid comes from {@code data.json} next to this file (pid "1001" is the app's).
 *
 * <p>Endpoints, parameters, answers and error codes: see {@link Backend}.
 *
 * <p>Signs it checks (MD5 hex, either case): app info and every other {@code sdk.vendor.example}
 * call (BI logs, A/B test, online config, func status, notices, WeChat user info)
 * {@code md5(pid + "YOUR_SIGN_SALT" + t)}, t in ms; account login
 * {@code md5(pid + uuid + "YOUR_SIGN_SALT" + t)}; version check
 * {@code md5(pid + "YOUR_SDK_SIGN_SALT" + t)}, t in s; game server
 * {@code md5(pid + t + "YOUR_APP_SIGN_SALT")}.
 *
 * <p>Test-facing calls:
 * <ul>
 * <li>{@link #start()}: starts the server if needed and returns it ({@link StubServerPlugin} has
 * started and reset it before each test's Application was built).</li>
 * <li>{@link #logs(String)}: the BI logs received, each the Map of its form fields, in arrival
 * order; {@code null} for all types, else only those of that {@code type}. To wait for one, use
 * {@code Waits.until("ad log", () -> !server.logs("ad").isEmpty())}.</li>
 * <li>{@link #setAppInfo(String, String)}: changes one app info field for the current test (e.g.
 * {@code self_protect_visible}, {@code status}); {@link #failAppInfo(int, String)}: app info
 * answers that code (0 to answer normally again).</li>
 * <li>{@link #gameUser(String)}: a game-server guest by username or uuid, its fields as strings
 * ({@code username}, {@code uuid}, {@code token}, {@code auth}, {@code wx_open_id},
 * {@code create_time}, {@code login_times}, {@code last_login_time}, {@code gameData},
 * {@code coinBalance}), or null; {@link #cashOuts(String)}: that user's cash-outs in order
 * ({@code id}, {@code wx_open_id}, {@code withDrawKey}, {@code time}).</li>
 * <li>{@link #requests()}: every request as {@code "METHOD host path"}, plus
 * {@code " Range: <value>"} when it had one, in arrival order.</li>
 * <li>{@link #socketEvents()}: {@code "open"}, {@code "text <message>"}, {@code "closed <code>"}
 * of the socket endpoint, in order.</li>
 * <li>{@link #cutNextDownload()}: the next APK download sends half its body, then drops the
 * connection (a download cut off midway).</li>
 * <li>{@link #reset()}: forgets logs, requests, socket events and the app info changes (users and
 * their data stay).</li>
 * </ul>
 *
 * <p>Under Robolectric each sandbox loads its own copy of the test classes; this handle loads
 * Backend through the system class loader, so every sandbox of the JVM reaches one server.
 */
public final class StubServer {
    private static StubServer instance;

    private final Object backend;

    private StubServer(Object backend) {
        this.backend = backend;
    }

    public static synchronized StubServer start() {
        if (instance == null) {
            Class<?> type;
            try {
                type = Class.forName("stubserver.Backend", true, ClassLoader.getSystemClassLoader());
            } catch (ClassNotFoundException e) {
                type = Backend.class;
            }
            try {
                instance = new StubServer(type.getMethod("get").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, String>> logs(String type) {
        return (List<Map<String, String>>) call("logs", type);
    }

    public void setAppInfo(String key, String value) {
        call("setAppInfo", key, value);
    }

    public void failAppInfo(int code, String msg) {
        call("failAppInfo", code, msg);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> gameUser(String usernameOrUuid) {
        return (Map<String, String>) call("gameUser", usernameOrUuid);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, String>> cashOuts(String username) {
        return (List<Map<String, String>>) call("cashOuts", username);
    }

    @SuppressWarnings("unchecked")
    public List<String> requests() {
        return (List<String>) call("requests");
    }

    @SuppressWarnings("unchecked")
    public List<String> socketEvents() {
        return (List<String>) call("socketEvents");
    }

    public void cutNextDownload() {
        call("cutNextDownload");
    }

    public void reset() {
        call("reset");
    }

    private Object call(String name, Object... args) {
        for (Method method : backend.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(backend, args);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no " + name);
    }
}
