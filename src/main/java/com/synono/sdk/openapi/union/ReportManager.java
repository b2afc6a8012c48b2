package com.synono.sdk.openapi.union;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> BI 上报：每条日志 POST 到 report/log，带 type、本次调用的字段与公共参数 </p>
 */
public class ReportManager {
    // 设备信息（imei 等），ModuleManager.start 时填充
    public static volatile Map<String, String> deviceInfo = new HashMap<>();
    // 应用信息，JYSDK.getAppInfo 返回其 JSON 文本
    public static volatile JSONObject appInfo = new JSONObject();
    // BI 应用信息
    public static volatile Map<String, String> biAppInfo = new HashMap<>();

    static void start(Application application, ReportConfigHolder config) {
    }

    static void stop() {
    }

    public static void report(Context context, Bundle data) {
    }

    public static void updateImei(Context context) {
    }

    public static void sendLevelLog(int level) {
    }

    public static void sendAdLog(String adHint, String eType, String adId, int adType, String repType, int adFormat) {
        sendADLog(adHint, eType, adId, adType, repType, adFormat);
    }

    public static void sendADLog(String adHint, String eType, String adId, int adType, String repType, int adFormat) {
    }

    public static void sendNoticeAction(int noticeId, String action, String extra) {
    }

    public static void sendEventLog(String eventName) {
        sendEventLog(eventName, null);
    }

    public static void sendEventLog(String eventName, Map<String, String> extra) {
    }

    public static void sendLoadingLog(String event) {
    }

    public static void sendStageLog(String type, int stageId, String event) {
    }

    public static void sendErrorLog(String event, String level, String filePath, int errorLine, String errorMsg) {
    }

    public static void sendAdTrackLog(String event) {
    }

    public static void sentry(String type, String level, Map<String, String> params) {
    }

    public static void sendLoginLog(int status, int ret, String message) {
    }

    public static void sendPayLog(int status, String extras, String orderId, double orderMoney, int ret, int payMethod, String message) {
    }

    static void sendSdkEvent(String event) {
    }
}
