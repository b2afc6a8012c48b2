/*
 * Connects the Cocos2d-x JavaScript layer to SdkManager: each protected entry point takes the name
 * of a JS function, starts an SDK call, and answers by building a JSONObject and evaluating
 * func(json) on the GL thread through sendToJs. Replies use "code" 1 for success, -1 for a user
 * cancel, or the SDK's own error code with a "message". All state is static and shared:
 * setActivity must run first, because most entry points do nothing and sendToJs drops every reply
 * while activity is null. init must register the global listener before initSdk, since that
 * listener is what answers the init request. An init failure shows an exit/retry dialog three
 * seconds later, and a success that arrives first cancels it.
 */
package com.zalvovo.core.jsbridge;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import com.zalvovo.core.callback.AddCoinCallback;
import com.zalvovo.core.callback.GetCoinCallback;
import com.zalvovo.core.callback.GuestLoginCallback;
import com.zalvovo.core.callback.ReadGameDataCallback;
import com.zalvovo.core.callback.SaveGameDataCallback;
import com.zalvovo.core.callback.WechatLoginCallback;
import com.zalvovo.core.callback.WithdrawCallback;
import com.zalvovo.core.dialog.LoadingDialog2;
import com.zalvovo.core.userinfo.UserInfo2;
import com.zalvovo.core.util.Logger;
import com.zalvovo.core.util.ScreenUtils;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.base.open.utils.RegexUtils;
import com.synono.sdk.openapi.base.open.view.dialog.ConfirmDialog;
import com.synono.sdk.openapi.union.UnionSdkBase;
import com.tgqcf.jingygame.com.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桥接SDK
 *
 */
public abstract class SdkBridge {
    /**
     * Host activity set by setActivity; dialogs, ads, thread hops and JS replies all go through
     * it, and most methods skip their work while it is null.
     */
    protected static AppActivity activity;
    /**
     * The loading dialog on screen, or null; createLoadingDialog builds a new one only when none
     * is showing, and dismissLoading resets it to null.
     */
    private static LoadingDialog2 loadingDialog;
    /**
     * The confirm dialog on screen, or null; onConfirmDismiss clears it so a later failure can
     * build a new one.
     */
    private static ConfirmDialog confirmDialog;
    /**
     * JS function named by the latest initSdk call; the global listener answers it on success and
     * the retry button passes it back to initSdk.
     */
    private static String initJsFunc;
    /**
     * Set to the listener's result code in the failure branch, which is the CODE_INIT_FAILURE
     * constant itself, and formatted into the failure dialog text.
     */
    private static int initErrorCode;
    /**
     * Bound to the main looper, so the delayed failure task runs on the UI thread's queue.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in finishInit and in the failure branch cancels the
     * exact task that was posted.
     */
    private static Runnable initTimeoutTask = SdkBridge::onInitTimeout;

    /**
     * Sends event "thb_cs" with the caller's string under the key "number"; each report helper
     * below builds the same one-field map and differs only in event name.
     */
    protected static void reportThbCs(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("thb_cs", data);
    }

    protected static void reportKmdCs(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("kmd_cs", data);
    }

    protected static void reportKmdWc(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("kmd_wc", data);
    }

    protected static void reportDqxCs(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("dqx_cs", data);
    }


    protected static void reportLhcZjcs(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("lhc_zjcs", data);
    }

    /**
     * The rcrw_ events use the same one-field shape and don't need the activity, since they talk
     * to SdkManager directly.
     */
    protected static void reportDyt(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("rcrw_dyt", data);
    }

    protected static void reportDet(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("rcrw_det", data);
    }

    protected static void reportDsat(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("rcrw_dsat", data);
    }

    protected static void reportDst(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("rcrw_dst", data);
    }

    protected static void reportDwt(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("rcrw_dwt", data);
    }

    protected static void reportDlt(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("rcrw_dlt", data);
    }

    protected static void reportDqt(String levelInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("number", levelInfo);
        SdkManager.getInstance().sendEvent("rcrw_dqt", data);
     }



    /**
     * 在UI线程显示加载框
     *
     * @param message dialog消息
     */
    private static void showLoadingDialog(String message) {
        // Dialogs must be built on the UI thread; when already there, runOnUiThread runs the task
        // at once instead of queuing it.
        if (activity != null) {
            activity.runOnUiThread(() -> createLoadingDialog(message));
        }
    }

    /**
     * 创建并显示加载框，已在显示时不重复创建
     *
     * @param message dialog消息
     */
    private static void createLoadingDialog(String message) {
        // A dialog already on screen is kept and the new message is dropped, so repeated calls
        // never stack dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog2(activity);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * 加载Banner
     *
     * @param jsFunc js methodName
     */
    private static void loadBannerAd(final String jsFunc) {
        // The banner sits at the top-left, spans the full screen width, and has height
        // width*90/600 in integer math; for example, a width of 1080 gives 1080*90/600 = 162.
        ADSize bannerADSize = new ADSize(activity, 0, 0, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenWidth(activity) * 90 / 600);
        // The position "main" must match the one hidden in closeBannerAd.
        SdkManager.getInstance().showBanner(activity, bannerADSize, "main", new BannerListener() {
            @Override
            public void onShow() {
                try {
                    // The banner reports only show and error to JS; clicks and closes send
                    // nothing.
                    JSONObject jsonObject = parseJson(null);
                    jsonObject.put("code", 1);
                    sendToJs(jsFunc, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onError(int errCode, String msg) {
                try {
                    JSONObject jsonObject = parseJson(null);
                    // An error passes the SDK's code and message through unchanged, so JS can tell
                    // it from the success code 1.
                    jsonObject.put("code", errCode);
                    jsonObject.put("message", msg);
                    sendToJs(jsFunc, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * 关闭banner并回调JS
     *
     * @param jsFunc js methodName
     */
    private static void closeBannerAd(String jsFunc) {
        try {
            // Hides the banner without waiting for a result, so JS gets code 1 whether or not a
            // banner was showing.
            SdkManager.getInstance().hideBanner("main");//关闭banner广告
            JSONObject jsonObject = parseJson(null);
            jsonObject.put("code", 1);
            sendToJs(jsFunc, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载激励视频
     *
     * @param adId   adId
     * @param jsFunc js methodName
     */
    private static void loadRewardVideo(final String adId, final String jsFunc) {
        // Each character is tested with RegexUtils.isZh, and the first match replaces the whole id
        // with "main"; for example, "reward1" is kept while "奖励1" becomes "main". adId must be
        // non-null because it is iterated.
        String finalAdId = adId;
        for (char ch : finalAdId.toCharArray()) {
            if (RegexUtils.isZh(String.valueOf(ch))) {
                finalAdId = "main";
                break;
            }
        }
        SdkManager.getInstance().showRewardVideo(activity, finalAdId, new RewardVideoListener() {
            // 关闭视频
            @Override
            public void onClose() {
                // Sent with code 1 and adState "gdt_close" when the video closes; the reward
                // itself is signalled only by onRewardVerify, so JS must not treat a close as a
                // grant.
                try {
                    JSONObject jsonObject = parseJson(null);
                    jsonObject.put("code", 1);
                    JSONObject data = parseJson(null);
                    data.put("adState", "gdt_close");
                    jsonObject.put("data", data);

                    sendToJs(jsFunc, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 激励验证
            @Override
            public void onRewardVerify() {
                // Code 1 with adState "gdt_rewardVideoAdDidRewardEffective"; a rewarded view can
                // therefore reach JS twice with code 1, once here and once on close, told apart
                // only by adState.
                try {
                    JSONObject jsonObject = parseJson(null);
                    jsonObject.put("code", 1);

                    JSONObject data = parseJson(null);
                    data.put("adState", "gdt_rewardVideoAdDidRewardEffective");

                    jsonObject.put("data", data);
                    sendToJs(jsFunc, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 播放完毕
            @Override
            public void onComplete() {
            }

            // 发生错误
            @Override
            public void onError(int code, String msg) {
                // Keeps the SDK's code and message and adds adState "gdt_err", so JS can branch on
                // adState in every reply.
                try {
                    JSONObject jsonObject = parseJson(null);
                    jsonObject.put("code", code);
                    jsonObject.put("message", msg);

                    JSONObject data = parseJson(null);
                    data.put("adState", "gdt_err");
                    jsonObject.put("data", data);

                    sendToJs(jsFunc, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick() {
            }
        });
    }

    /**
     * Must run before initSdk; without this listener the init result never reaches JS and the
     * loading dialog is never dismissed.
     */
    public static void init() {
        SdkManager.getInstance().setGlobalListener(globalListener);
    }

    /**
     * 初始化SDK，期间显示加载框
     *
     * @param jsFunc js methodName
     */
    protected static void initSdk(String jsFunc) {
        // jsFunc is stored before the SDK starts, because the listener may answer at any later
        // time. Inside this UI-thread task showLoadingDialog runs its work at once, so the dialog
        // is up before SdkManager.initSdk is called.
        if (activity != null) {
            initJsFunc = jsFunc;
            activity.runOnUiThread(() -> {
                showLoadingDialog(activity.getResources().getString(R.string.init_start));
                SdkManager.getInstance().initSdk(activity);
            });
        }
    }

    /**
     * Receives every SDK result: success answers JS and closes the loading dialog, failure
     * schedules the failure dialog, and all other codes, including login success, are ignored.
     */
    private static SDKGlobalListener globalListener = new SDKGlobalListener() {
        @Override
        public void onResult(int code, Object result, SDKGlobalListener.Error error) {
            JSONObject data = parseJson(null);
            switch (code) {
                case UnionSdkBase.CODE_INIT_SUCCESS:
                    Logger.debug("初始化成功");
                    try {
                        data.put("code", 1);
                        // Success always reports is_audit as 0 together with code 1.
                        data.put("is_audit", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendToJs(initJsFunc, data);
                    // finishInit also removes any pending failure task, so a success within 3000
                    // ms of a failure stops the failure dialog from appearing.
                    finishInit();
                    break;
                case UnionSdkBase.CODE_INIT_FAILURE:
                    // error is read here, so the SDK must pass a non-null Error with a failure
                    // result.
                    Logger.error(String.format("初始化失败：code：%s | msg：%s", error.getErrorCode(), error.getErrorMsg()));
                    initErrorCode = code;
                    // Removing before posting keeps at most one pending task, which fires 3000 ms
                    // after the most recent failure; no JS reply is sent on failure.
                    handler.removeCallbacks(initTimeoutTask);
                    handler.postDelayed(initTimeoutTask, 3000);
                    break;

                case UnionSdkBase.CODE_LOGIN_SUCCESS:
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Fires on the main looper after the delay; it still hops through runOnUiThread and does
     * nothing if the activity is gone.
     */
    private static void onInitTimeout() {
        if (activity != null) {
            activity.runOnUiThread(SdkBridge::showInitFailDialog);
        }
    }


    /**
     * Shared by the success path and the failure dialog: it cancels the pending failure task, then
     * dismisses the loading dialog on the UI thread.
     */
    private static void finishInit() {
        handler.removeCallbacks(initTimeoutTask);
        if (activity != null) {
            activity.runOnUiThread(SdkBridge::dismissLoading);
        }
    }

    /**
     * Resetting the field lets createLoadingDialog build a fresh dialog on the next initSdk, for
     * example after a retry.
     */
    private static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * finishInit runs first so the loading dialog closes before the confirm dialog opens. The
     * init_failure string takes the saved code as its one format argument; the left button exits
     * and the right button retries.
     */
    private static void showInitFailDialog() {
        finishInit();
        String title = activity.getResources().getString(R.string.tip);
        String content = String.format(activity.getResources().getString(R.string.init_failure), String.valueOf(initErrorCode));
        String leftBtnText = activity.getResources().getString(R.string.exit_game);
        String rightBtnText = activity.getResources().getString(R.string.reconnection);
        showConfirmDialog(title, content, leftBtnText, rightBtnText, SdkBridge::exitGame, SdkBridge::onRetryClick);
    }

    /**
     * Finishes the activity and then kills its own process, so no later callback in this process
     * runs.
     */
    private static void exitGame(View v) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    /**
     * Reruns initSdk with the same JS function, which shows the loading dialog again; the global
     * listener stays registered, so init only needs to have run once.
     */
    private static void onRetryClick(View v) {
        initSdk(initJsFunc);
    }


    private static void showConfirmDialog(
            String title,
            String content,
            String cancelBtnText,
            String confirmBtnText,
            View.OnClickListener cancelListener,
            View.OnClickListener confirmListener
    ) {
        // Posting to the UI thread lets callers on any thread use it; when already on the UI
        // thread the dialog is built at once.
        if (activity != null) {
            activity.runOnUiThread(() -> createConfirmDialog(title, content, cancelBtnText, confirmBtnText, cancelListener, confirmListener));
        }
    }

    private static void createConfirmDialog(
            String title,
            String content,
            String cancelBtnText,
            String confirmBtnText,
            View.OnClickListener cancelListener,
            View.OnClickListener confirmListener
    ) {
        // Only one confirm dialog exists at a time; while one is showing, a new request is dropped
        // together with its listeners.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog.Builder(activity)
                .setTitle(title)
                .setMsg(content)
                .setCancelText(cancelBtnText)
                .setConfirmText(confirmBtnText)
                .setCancelClick(cancelListener)
                .setConfirmClick(confirmListener)
                .build();
        // Clearing the field on dismiss is what lets a later init failure show a new dialog.
        confirmDialog.setOnDismissListener(SdkBridge::onConfirmDismiss);
        confirmDialog.show();
    }

    private static void onConfirmDismiss(DialogInterface dialog) {
        confirmDialog = null;
    }


    /**
     * Builds the call text: a String argument is wrapped in double quotes and anything else is
     * inserted through its toString. For example, func "cb" with a JSONObject {"code":1} gives
     * cb({"code":1}); and with the String unknown gives cb("unknown");.
     */
    private static void callJs(Object data, String jsFunc) {
        String script;
        if (data instanceof String) {
            script = jsFunc + "(\"" + data + "\");";
        } else {
            script = jsFunc + "(" + data + ");";
        }
        // Reached only through the GL-thread task that sendToJs posts, so the script runs on the
        // engine's thread.
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }

    /**
     * Posts the call to the Cocos GL thread. Nothing is sent when activity or data is null, so a
     * reply produced before setActivity, or a null value, is silently dropped; func is not
     * checked.
     */
    protected static void sendToJs(String func, Object data) {
        if (activity != null && data != null) {
            activity.runOnGLThread(() -> callJs(data, func));
        }
    }

    /**
     * Must receive the running AppActivity before the bridge's other methods can show UI or reply
     * to JS.
     */
    public static void setActivity(AppActivity appActivity) {
        activity = appActivity;
    }

    /**
     * These three lifecycle reports forward straight to SdkManager, need no activity, and send no
     * reply to JS.
     */
    protected static void reportGameLogin() {
        SdkManager.getInstance().sendGameLogin();
    }

    protected static void reportLoadingEnd() {
        SdkManager.getInstance().sendLoadingEnd();
    }

    protected static void reportLoadingStart() {
        SdkManager.getInstance().sendLoadingStart();
    }

    /**
     * Returns the parsed object, or a new empty JSONObject when the input is null, empty or fails
     * to parse (any exception is caught), so callers never get null; parseJson(null) is used
     * throughout as a fresh empty object.
     */
    protected static JSONObject parseJson(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new JSONObject(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    protected static void showBanner(String jsFunc) {
        // Ad views are handled on the UI thread; the reply comes back later through the banner
        // listener.
        if (activity != null) {
            activity.runOnUiThread(() -> loadBannerAd(jsFunc));
        }
    }

    protected static void closeBanner(String jsFunc) {
        // Runs closeBannerAd on the UI thread, which then replies to JS itself.
        if (activity != null) {
            activity.runOnUiThread(() -> closeBannerAd(jsFunc));
        }
    }

    /**
     * The UserInfo2 result is only logged, and its toString needs a non-null result; JS gets just
     * {"code":1}, or the error code and message.
     */
    protected static void guestLogin(String jsFunc) {
        if (activity != null) {
            SdkManager.getInstance().guestLogin(activity, new GuestLoginCallback() {
                @Override
                public void onSuccess(UserInfo2 result) {
                    Logger.debug("游客登录成功：" + result.toString());
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", 1);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    Logger.error("游客登录失败：" + errorCode + " | error：" + error);
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", errorCode);
                        jsonObject.put("message", error);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * gameData is handed to SdkManager as given, without parsing; JS gets {"code":1}, or the error
     * code and message.
     */
    protected static void saveGameData(final String jsFunc, String gameData) {
        if (activity != null) {
            SdkManager.getInstance().saveGameData(activity, gameData, new SaveGameDataCallback() {
                @Override
                public void onSuccess() {
                    Logger.debug("保存游戏数据成功");
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", 1);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    Logger.error("保存游戏数据失败：" + errorCode + " | error：" + error);
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", errorCode);
                        jsonObject.put("message", error);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * coin and reason go to SdkManager as strings; the result map is only logged and not
     * forwarded, so JS learns success or failure and nothing more.
     */
    protected static void addCoin(final String jsFunc, String coin, String reason) {
        if (activity != null) {
            SdkManager.getInstance().addCoin(activity, coin, reason, new AddCoinCallback() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    Logger.debug("增加金币成功：" + result);
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", 1);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    Logger.error("增加金币失败：" + errorCode + " | error：" + error);
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", errorCode);
                        jsonObject.put("message", error);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Does nothing with its argument and sends no reply.
     */
    protected static void placeholder(String params) {
    }

    /**
     * Answers at once with data.isFirstLogin taken from SdkManager; there is no activity check
     * here, but sendToJs still drops the reply while activity is null.
     */
    protected static void checkFirstLogin(String jsFunc){
        try {
            JSONObject jsonObject = parseJson(null);
            jsonObject.put("code", 1);
            JSONObject data=parseJson(null);
            data.put("isFirstLogin",SdkManager.getInstance().isFirstLogin());
            jsonObject.put("data", data);
            sendToJs(jsFunc, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies {"code":1} and does no other work.
     */
    protected static void reportOk(String jsFunc){
        try {
            JSONObject jsonObject = parseJson(null);
            jsonObject.put("code", 1);
            sendToJs(jsFunc, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected static void getGameData(final String jsFunc) {
        if (activity != null) {
            SdkManager.getInstance().getGameData(activity, new ReadGameDataCallback() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    Logger.debug("读取游戏数据成功：" + result.toString());
                    try {
                        JSONObject jsonObject = parseJson(null);
                        JSONObject data = parseJson(null);
                        // The stored "gameData" text is parsed into an object and code depends on
                        // whether that text is missing or empty; for example, {"lv":3} gives code
                        // 1 with data.gameData {"lv":3}, while an empty or missing value gives
                        // code 0 with data.gameData {}.
                        data.put("gameData", parseJson(result.get("gameData")));
                        if (!TextUtils.isEmpty(result.get("gameData"))) {
                            jsonObject.put("code", 1);
                        } else {
                            jsonObject.put("code", 0);
                        }
                        jsonObject.put("data", data);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    Logger.error("读取游戏数据失败：" + errorCode + " | error：" + error);
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", errorCode);
                        jsonObject.put("message", error);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 提现操作
     *
     * @param jsFunc callBack
     * @param json   extraData
     */
    protected static void withdraw(final String jsFunc, String json) {
        // json is handed to SdkManager unparsed. Success replies code 1 with a fixed success
        // message, cancel replies -1, and an error passes the SDK's code and message through.
        if (activity != null) {
            SdkManager.getInstance().withdraw(activity, json, new WithdrawCallback() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    Logger.debug("提现成功：" + result.toString());
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", 1);
                        jsonObject.put("message","提现成功");
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    Logger.info("提现取消");
                    try {
                        JSONObject jsonObject = parseJson(null);
                        // A cancel uses -1, the same code wechatLogin uses for a cancel, so JS can
                        // handle both alike.
                        jsonObject.put("code", -1);
                        jsonObject.put("message", "提现取消");
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    Logger.error("提现失败：" + errorCode + " | error：" + error);
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", errorCode);
                        jsonObject.put("message", error);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 微信登录
     *
     * @param jsFunc callBack
     */
    protected static void wechatLogin(final String jsFunc) {
        if (activity != null) {

            // The Bundle is only logged, with a null Bundle logged as empty; JS gets code 1, -1
            // with a cancel message, or the SDK error.
            SdkManager.getInstance().authorizeWeChat(activity, new WechatLoginCallback() {
                @Override
                public void onSuccess(Bundle result) {
                    Logger.debug("微信登录成功：" + (result != null ? result.toString() : ""));
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", 1);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    Logger.info("微信登录取消");
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", -1);
                        jsonObject.put("message", "登录取消");
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    Logger.error("微信登录失败：" + errorCode + " | error：" + error);
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", errorCode);
                        jsonObject.put("message", error);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    /**
     * Replies with a plain string rather than JSON, so callJs quotes it, for example
     * cb("unknown"). "unknown" stays when the package lookup fails; with no activity the reply is
     * dropped anyway, and a null versionName is dropped by sendToJs.
     */
    protected static void getVersionName(final String jsFunc) {
        String versionName = "unknown";
        if (activity != null) {
            try {
                PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        sendToJs(jsFunc, versionName);
    }

    protected static void getCoin(final String jsFunc) {
        if (activity != null) {
            SdkManager.getInstance().getCoin(activity, new GetCoinCallback() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    Logger.debug("获取金币成功：" + result.toString());
                    try {
                        JSONObject jsonObject = parseJson(null);
                        JSONObject data = parseJson(null);
                        // The map's "coinBalance" is sent as "coin_balance"; when that key is
                        // missing, put with null drops the key, so data becomes {} while code
                        // stays 1.
                        data.put("coin_balance", result.get("coinBalance"));

                        jsonObject.put("code", 1);
                        jsonObject.put("data", data);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    Logger.error("获取金币失败：" + errorCode + " | error：" + error);
                    try {
                        JSONObject jsonObject = parseJson(null);
                        jsonObject.put("code", errorCode);
                        jsonObject.put("message", error);
                        sendToJs(jsFunc, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 展示激励广告，广告位含中文时改用"main"
     *
     * @param adPosition adPosition
     * @param jsFunc     callBack
     */
    protected static void showRewardVideo(final String adPosition, final String jsFunc) {
        if (activity != null) {
            // The ad is loaded on the UI thread, and replies come from the listener in
            // loadRewardVideo.
            activity.runOnUiThread(() -> loadRewardVideo(adPosition, jsFunc));
        }
    }


}
