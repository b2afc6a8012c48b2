/*
 * Collects device and app details when ModuleManager starts the module, then sends SDK data to the
 * report server through BaseHttp. Each public send method builds an ordered field map for sendLog,
 * which adds the log type and POSTs to the log path. The query methods GET their own paths and
 * hand the parsed data map to a listener. Both routes go through request, which needs the context
 * set by start, adds pid, uuid, trace_id, t and sign, and maps the server's code onto success or
 * failure. After stop, requests are dropped with an error log.
 */
package com.synono.sdk.openapi.union;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.ABTestListener;
import com.synono.sdk.openapi.base.open.listener.FuncStatusListener;
import com.synono.sdk.openapi.base.open.listener.GameNoticeListener;
import com.synono.sdk.openapi.base.open.listener.OnlineConfigListener;
import com.synono.sdk.openapi.base.open.permission.PermissionCheckUtils;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p> BI 上报：每条日志 POST 到 report/log，带 type、本次调用的字段与公共参数（pid、uuid、trace_id、t、sign）；
 * A/B 测试、在线参数、功能开关、公告从服务器取回后回调监听（主线程） </p>
 * The module runs between ModuleManager.start and release; a log sent outside that is dropped.
 */
public class ReportManager {
    /**
     * Paths such as log or abtest are appended to this base.
     */
    private static final String REPORT_URL = "https://sdk.vendor.example/api/v1/report/";
    /**
     * Mixed into the sign hash between pid and the timestamp.
     */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    // 与 HttpResult 一致：1001 无网络，1002 无数据或解析失败
    private static final int CODE_NO_NETWORK = 1001;
    /**
     * Also returned by toInt when the server's code is not a number.
     */
    private static final int CODE_NO_DATA = 1002;
    /**
     * Set last in start and cleared in stop; request treats it as the started check.
     */
    private static volatile Context context;

    // 设备信息（imei 等），ModuleManager.start 时填充
    public static volatile Map<String, String> deviceInfo = new HashMap<>();
    // 应用信息，JYSDK.getAppInfo 返回其 JSON 文本
    public static volatile JSONObject appInfo = new JSONObject();
    // BI 应用信息
    public static volatile Map<String, String> biAppInfo = new HashMap<>();

    private interface Success {
        void onSuccess(Map<String, String> data);
    }

    private interface Failure {
        void onFailure(int code, String msg);
    }

    /**
     * Builds complete new maps, then swaps each volatile field in one assignment, so readers see
     * either the old map or the full new one. context is written last: a thread that sees it
     * non-null also sees the new biAppInfo, whose pid request reads.
     */
    static void start(Application application, ReportConfigHolder config) {
        Context ctx = application.getApplicationContext();
        Map<String, String> device = new HashMap<>();
        device.put("uuid", UUIDUtils.getUUID(ctx));
        device.put("imei", readImei(ctx));
        device.put("android_id", valueOf(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)));
        device.put("brand", Build.BRAND);
        device.put("model", Build.MODEL);
        device.put("os_version", Build.VERSION.RELEASE);
        deviceInfo = device;
        Map<String, String> app = new HashMap<>();
        app.put("pid", valueOf(SDKConfigHelper.getInstance().getSDKConfigValue("pid")));
        app.put("channel", valueOf(SDKConfigHelper.getInstance().getSDKConfigValue("channel")));
        app.put("package_name", ctx.getPackageName());
        app.put("app_name", String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager())));
        app.put("version_name", AppUtils.getVersionName(ctx));
        app.put("version_code", String.valueOf(AppUtils.getVersionCode(ctx)));
        // Taken from the config that ModuleManager passes in.
        app.put("trace_id", config.getTraceId());
        biAppInfo = app;
        appInfo = new JSONObject(app);
        context = ctx;
    }

    static void stop() {
        // The device and app maps are kept; only new requests stop.
        context = null;
    }

    /**
     * SDK 信息上报：Bundle 中的每个键（pid、ver、channel、trace_id）
     */
    public static void report(Context context, Bundle data) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String key : data.keySet()) {
            // Every Bundle value becomes text, with null as an empty string; a key named type,
            // pid, uuid, trace_id, t or sign is later replaced by the value sendLog or request
            // puts there.
            fields.put(key, valueOf(data.get(key)));
        }
        sendLog("sdk_info", fields);
    }

    /**
     * 取得电话权限后重新读取 IMEI 并上报
     */
    public static void updateImei(Context context) {
        String imei = readImei(context);
        // Writes into the current deviceInfo map and then reports the new value, which is empty
        // without the phone permission.
        deviceInfo.put("imei", imei);
        sendLog("imei", fields("imei", imei));
    }

    public static void requestABTest(String planeId, ABTestListener listener) {
        request("abtest", fields("plane_id", planeId), listener::onSuccess, listener::onFailure);
    }

    public static void getOnlineConfig(OnlineConfigListener listener) {
        request("online_config", fields(), listener::onSuccess, listener::onFailure);
    }

    public static void requestFuncStatus(String key, FuncStatusListener listener) {
        request("func_status", fields("key", key), listener::onSuccess, listener::onFailure);
    }

    public static void requestNotice(int num, String sort, GameNoticeListener listener) {
        // Only the list entry of the data map reaches the listener; other keys are dropped.
        request("notice", fields("num", num, "sort", sort), data -> listener.onSuccess(data.get("list")),
                listener::onFailure);
    }

    public static void sendLevelLog(int level) {
        sendLog("level", fields("level", level));
    }

    public static void sendAdLog(String adHint, String eType, String adId, int adType, String repType, int adFormat) {
        sendADLog(adHint, eType, adId, adType, repType, adFormat);
    }

    public static void sendADLog(String adHint, String eType, String adId, int adType, String repType, int adFormat) {
        sendLog("ad", fields("ad_hint", adHint, "e_type", eType, "ad_id", adId, "ad_type", adType,
                "rep_type", repType, "ad_format", adFormat));
    }

    public static void sendNoticeAction(int noticeId, String action, String extra) {
        sendLog("notice_action", fields("notice_id", noticeId, "action", action, "extra", extra));
    }

    public static void sendEventLog(String eventName) {
        // With no extra map, the extra field is sent as an empty string.
        sendEventLog(eventName, null);
    }

    public static void sendEventLog(String eventName, Map<String, String> extra) {
        sendLog("event", fields("event", eventName, "extra", toJson(extra)));
    }

    public static void sendLoadingLog(String event) {
        sendLog("loading", fields("event", event));
    }

    public static void sendGameLogin(JYGameInfo gameInfo) {
        // Sends only user_id and user_create_time; a null gameInfo throws NullPointerException.
        sendLog("game_login", fields("user_id", gameInfo.getUser_id(), "user_create_time", gameInfo.getUser_create_time()));
    }

    public static void sendEnterGame(JYGameInfo gameInfo) {
        sendEnterGameLog(gameInfo);
    }

    public static void sendEnterGameLog(JYGameInfo gameInfo) {
        sendLog("enter_game", fields("user_id", gameInfo.getUser_id(), "user_create_time", gameInfo.getUser_create_time()));
    }

    public static void sendStageLog(String type, int stageId, String event) {
        sendLog("stage", fields("stage_type", type, "stage_id", stageId, "event", event));
    }

    public static void sendErrorLog(String event, String level, String filePath, int errorLine, String errorMsg) {
        sendLog("error", fields("event", event, "level", level, "file_path", filePath, "error_line", errorLine,
                "error_msg", errorMsg));
    }

    public static void sendAdTrackLog(String event) {
        sendLog("ad_track", fields("event", event));
    }

    public static void sentry(String type, String level, Map<String, String> params) {
        sendLog("sentry", fields("event", type, "level", level, "extra", toJson(params)));
    }

    public static void sendLoginLog(int status, int ret, String message) {
        sendLog("login", fields("status", status, "ret", ret, "message", message));
    }

    public static void sendPayLog(int status, String extras, String orderId, double orderMoney, int ret, int payMethod, String message) {
        // order_money goes through String.valueOf, e.g. 6.0 is sent as "6.0".
        sendLog("pay", fields("status", status, "extras", extras, "order_id", orderId, "order_money", orderMoney,
                "ret", ret, "pay_method", payMethod, "message", message));
    }

    /**
     * SDK 自身事件（EventReporter、EventTracker）
     */
    static void sendSdkEvent(String event) {
        sendLog("sdk_event", fields("event", event));
    }

    private static void sendLog(final String type, Map<String, String> fields) {
        // Changes the caller's map; every caller passes a fresh map from fields or report.
        fields.put("type", type);
        // Log outcomes are only written through LogUtils; nothing is retried or passed back to the
        // caller.
        request(true, "log", fields, data -> LogUtils.d("上报成功：" + type),
                (code, msg) -> LogUtils.e("上报失败：" + type + " | " + code + " | " + msg));
    }

    private static void request(String path, Map<String, String> fields, Success success, Failure failure) {
        request(false, path, fields, success, failure);
    }

    /**
     * 加上公共参数后请求（后台线程），按 {"code":0,"msg":"","data":{...}} 在主线程回调
     */
    private static void request(boolean post, String path, Map<String, String> fields, final Success success,
                                final Failure failure) {
        // Read once into a local, so a concurrent stop cannot null it between the check and its
        // use.
        Context ctx = context;
        if (ctx == null) {
            LogUtils.e("上报模块未启动：" + path);
            return;
        }
        // pid comes from biAppInfo filled by start, where a missing config value became an empty
        // string.
        String pid = biAppInfo.get("pid");
        String t = String.valueOf(TimeUtils.getTimeStamp());
        fields.put("pid", pid);
        fields.put("uuid", UUIDUtils.getUUID(ctx));
        fields.put("trace_id", ReportConfigHolder.getInstance().getTraceId());
        fields.put("t", t);
        // MD5 of pid, salt and timestamp joined as text, e.g. pid "12" and t "345" hash "12" +
        // SIGN_SALT + "345".
        fields.put("sign", MD5Utils.getMD5Str(pid + SIGN_SALT + t));
        BaseHttp.DataCallBack callBack = new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Map<String, String> answer = JsonUtils.getKeyMap(result);
                // Any code other than the text 0 is a failure; a code that is not a number, such
                // as "x", reaches failure as 1002 through toInt.
                if (!"0".equals(answer.get("code"))) {
                    failure.onFailure(toInt(answer.get("code")), valueOf(answer.get("msg")));
                    return;
                }
                // The data entry goes through getKeyMap a second time, so listeners receive the
                // keys inside data.
                success.onSuccess(JsonUtils.getKeyMap(answer.get("data")));
            }

            @Override
            public void requestFailure(int code, String msg) {
                failure.onFailure(code, msg);
            }

            @Override
            public void requestNoConnect(String method, String url, String params) {
                // No connection is reported with the fixed code 1001 and a fixed message instead
                // of BaseHttp's details.
                failure.onFailure(CODE_NO_NETWORK, "网络连接失败");
            }
        };
        // Logs are POSTed; query methods send the same kind of fields with GET.
        if (post) {
            BaseHttp.post(REPORT_URL + path, fields, null, callBack);
        } else {
            BaseHttp.get(REPORT_URL + path, fields, null, callBack);
        }
    }

    /**
     * 字段表：依次为键、值（值转为文本，null 为空串）
     */
    private static Map<String, String> fields(Object... keyValues) {
        Map<String, String> fields = new LinkedHashMap<>();
        // Reads pairs, and an odd trailing key is dropped: fields("a", 1, "b") gives {a=1}, and no
        // arguments give an empty map.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            fields.put(String.valueOf(keyValues[i]), valueOf(keyValues[i + 1]));
        }
        return fields;
    }

    private static String toJson(Map<String, String> map) {
        // null becomes an empty string rather than {}; a map becomes its JSON object text.
        return map == null ? "" : new JSONObject(map).toString();
    }

    private static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static int toInt(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return CODE_NO_DATA;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei(Context ctx) {
        // Without READ_PHONE_STATE the IMEI is sent as empty.
        if (!PermissionCheckUtils.hasPermissions(ctx, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26 (O); older versions use getDeviceId.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return TextUtils.isEmpty(imei) ? "" : imei;
        } catch (Exception e) {
            // Android 10 起普通应用不能读取 IMEI
            return "";
        }
    }
}
