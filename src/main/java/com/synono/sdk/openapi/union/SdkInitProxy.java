/*
 * Runs the SDK start-up sequence for a game: it loads an optional channel plugin, signs and sends
 * an app-info request to the SDK server, and then shows the user-agreement and permission steps
 * before it reports one init result to the caller. Two completion paths, the plugin's init and the
 * server request, each set their own flag, sdkInitialized or pluginInitReady. Whichever path
 * finishes second runs the agreement and permission flow, and the SDK counts as initialized only
 * when both flags are true. Registered activity lifecycle callbacks start the splash chain when
 * the launcher activity is created, with the plugin's splash first and then the local one. They
 * also end the process when the game's context activity is destroyed. The pending InitListener,
 * the splash listener and the dialog fields are mutable state shared by these callbacks.
 */
package com.synono.sdk.openapi.union;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.factory.PluginFactory;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.AppInfoHelper;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.helper.SlideViewHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.PermissionListener;
import com.synono.sdk.openapi.base.open.model.AppInfo;
import com.synono.sdk.openapi.base.open.permission.PermissionCheckUtils;
import com.synono.sdk.openapi.base.open.provider.RXActivityLifecycleProvider;
import com.synono.sdk.openapi.base.open.provider.RXFragmentLifecycleProvider;
import com.synono.sdk.openapi.base.open.proxy.APIBaseProxy;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.NotificationUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.view.dialog.ConfirmDialog;
import com.synono.sdk.openapi.base.open.view.dialog.PermissionGuideLineDialog;
import com.synono.sdk.openapi.base.open.view.dialog.UserAgreementDialog;
import com.synono.sdk.openapi.base.open.view.dialog.WebViewDialog;
import com.synono.sdk.openapi.ui.activity.JYGameSplashLandscapeActivity;
import com.synono.sdk.openapi.ui.activity.JYGameSplashPortraitActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base proxy that the rest of the SDK drives through APIBaseProxy. It holds all init, splash and
 * dialog state for one SDK instance, so the public fields below are read and written from network,
 * dialog and lifecycle callbacks.
 */
public abstract class SdkInitProxy implements APIBaseProxy {

    /**
     * Orientation of the launcher activity, captured in onCreated. showLocalSplash uses it to pick
     * the portrait or the landscape splash activity, and any value other than
     * ORIENTATION_PORTRAIT, including the unset 0, selects landscape.
     */
    public int screenOrientation;

    /**
     * Caller's listener for the current init attempt. Every path that reports a result sets it to
     * null afterwards, so the caller gets at most one success or failure per attempt, and a later
     * result from the other path finds nothing to notify.
     */
    public InitListener initListener;
    /**
     * Channel plugin loaded by class name in the constructor. A null value means there is no
     * plugin, and both the splash and the init chains then skip the plugin step.
     */
    public APIBaseProxy pluginProxy;
    public AppSplashListener splashListener;
    /**
     * These flags let onAppSplashListener replay splash events that fired before the game
     * registered its listener.
     */
    public boolean splashStarted = false;
    public boolean splashEnded = false;

    /**
     * Timestamp of the last init call that passed the argument checks, used to reject repeated
     * calls made within two seconds of it.
     */
    public long lastInitTime = 0;
    /**
     * The two halves of readiness. isSDKInited needs both, and each completion listener checks the
     * other flag to decide whether it is the second to finish.
     */
    public boolean sdkInitialized = false;
    public boolean pluginInitReady = false;

    /**
     * A dialog field is non-null while that dialog exists, and its dismiss listener sets it back
     * to null. The show methods test for null, so they never stack a second copy.
     */
    public UserAgreementDialog userAgreementDialog;
    public PermissionGuideLineDialog permissionGuideDialog;
    public ConfirmDialog appSettingDialog;
    public ConfirmDialog exitGameDialog;

    /**
     * Runtime permissions checked before init completes. If any is missing, the permission request
     * runs, and its result then completes init.
     */
    public final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Loads the channel plugin by reflection-style class name through PluginFactory. When no
     * plugin is available, pluginInitReady starts true, so the server request alone can finish
     * init.
     */
    public SdkInitProxy() {
        pluginProxy = (APIBaseProxy) PluginFactory.newPluginNoParam("com.synono.sdk.core.proxy.plugin.channel.APIPlugin");
        if (pluginProxy == null) {
            pluginInitReady = true;
        }
    }

    /**
     * Entry point for SDK init. It checks the preconditions in order (application context, the
     * activity, a configured pid, the two-second throttle), answers at once if the SDK is already
     * initialized, and otherwise starts the plugin init and the server request in parallel.
     */
    @Override
    public void init(Activity activity, InitListener listener) {
        Context context = JYSDK.getInstance().getApplicationBaseContext();
        if (context == null) {
            LogUtils.e("请检查application是否继承JYApplication或Manifest是否已添加JYApplication");
            return;
        }
        if (activity == null) {
            LogUtils.e("请检查是否在游戏主界面初始化SDK，并传入当前游戏主界面Activity");
            return;
        }
        String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
        if (TextUtils.isEmpty(pid)) {
            LogUtils.e("请检查SDK PID是否配置正确");
            return;
        }
        // The throttle runs before the already-initialized check. A second call within two seconds
        // is therefore dropped with no callback even when the SDK is ready. lastInitTime is only
        // updated once the argument checks pass.
        if (TimeUtils.getTimeStamp() - lastInitTime < 2000) {
            LogUtils.e("请勿频繁请求SDK初始化接口");
            return;
        }
        lastInitTime = TimeUtils.getTimeStamp();
        // An already-initialized SDK reports success directly and leaves initListener unchanged,
        // so no new attempt starts.
        if (isSDKInited()) {
            if (listener != null) {
                listener.onInitSuccess();
            }
            return;
        }
        // Stored before either path starts, because both completion listeners report through this
        // field rather than through the argument.
        initListener = listener;

        //先初始化第三方渠道
        if (pluginProxy != null) {
            // The plugin's result arrives through pluginInitListener. The plugin init and the
            // server request are both started here, and either one may finish first.
            pluginProxy.init(activity, pluginInitListener);
        }

        // Request parameters are uuid, pid, t (timestamp) and sign. For example, pid "123" at
        // timestamp 1000 is signed as the MD5 of "123" followed by the salt in key and then
        // "1000", so the sign and t must come from the same timestamp value.
        Map<String, String> paramMap = new HashMap<>();
        String sign;
        String key = "YOUR_SIGN_SALT";
        long timestamp = TimeUtils.getTimeStamp();
        sign = MD5Utils.getMD5Str(pid + key + timestamp);

        paramMap.put("uuid", JYSDK.getInstance().getUUID(context));
        paramMap.put("pid", pid);
        paramMap.put("t", String.valueOf(timestamp));
        paramMap.put("sign", sign);

        // Every outcome of the request goes to localInitListener. A transport failure passes
        // through the HTTP code and message, and no connection reports code -1.
        BaseHttp.get("https://sdk.vendor.example/api/v1/app/info", paramMap, null, new BaseHttp.DataCallBack() {
            @Override
            public void requestFailure(int code, String msg) {
                LogUtils.d("初始化请求失败：code：" + code + " | msg：" + msg);
                if (localInitListener != null) {
                    localInitListener.onInitFailure(code, msg);
                }
            }

            @Override
            public void requestNoConnect(String requestMethod, String requestUrl, String parameter) {
                LogUtils.d("初始化请求失败：当前无网络连接");
                if (localInitListener != null) {
                    localInitListener.onInitFailure(-1, "当前无网络连接");
                }
            }

            @Override
            public void requestSuccess(String result) {
                LogUtils.d("初始化请求成功：" + result);
                // An empty body parses to an empty map, so it fails init as an answer without a
                // code does.
                Map<String, String> resultMap = JsonUtils.getKeyMap(result);
                String code = resultMap.get("code");
                String data = resultMap.get("data");
                String msg = resultMap.get("msg");
                // initCode stays -1 when the code field is empty or not a number. For a reply with
                // code "0" but empty data, it is 0, and init still fails.
                int initCode = -1;
                if (!TextUtils.isEmpty(code)) {
                    try {
                        initCode = Integer.parseInt(code);
                        // Success needs code 0 and non-empty data. For example,
                        // {"code":"1001","msg":""} parses to initCode 1001 and fails with "unknown
                        // error". The stored AppInfo must be set before onInitSuccess, because the
                        // success branch reads it straight away.
                        if (initCode == 0 && !TextUtils.isEmpty(data)) {
                            AppInfo appInfo = parseAppInfo(JsonUtils.getKeyMap(data));
                            //初始化成功并保存数据
                            AppInfoHelper.getInstance().setAppInfo(appInfo);
                            LogUtils.d("初始化成功：" + appInfo.toString());
                            if (localInitListener != null) {
                                localInitListener.onInitSuccess();
                            }
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                }
                //初始化失败
                String initMsg;
                if (TextUtils.isEmpty(msg)) {
                    initMsg = "unknown error";
                } else {
                    initMsg = msg;
                }
                LogUtils.e("初始化失败：code：" + initCode + " | msg：" + initMsg);
                if (localInitListener != null) {
                    localInitListener.onInitFailure(initCode, initMsg);
                }
            }
        });

        // Tracked once the request has been issued, whatever the outcome, for each call that got
        // past the guards and was not already initialized.
        EventTracker.getInstance().track("sdk_init");
    }

    /**
     * True only when both the server request and the plugin path, including the agreement and
     * permission steps, have completed.
     */
    @Override
    public boolean isSDKInited() {
        return sdkInitialized && pluginInitReady;
    }

    /**
     * Registers the game's splash listener and replays any events already seen. If the splash has
     * already started and ended, the new listener gets onSplashStart and then onSplashEnd
     * immediately.
     */
    @Override
    public void onAppSplashListener(AppSplashListener listener) {
        this.splashListener = listener;
        if (splashStarted && listener != null) {
            listener.onSplashStart();
        }
        if (splashEnded && listener != null) {
            listener.onSplashEnd();
        }
    }

    /**
     * Returns false in all three branches. The back press is always consumed: it closes an open
     * slide menu, or it leaves an exit dialog that is already showing, or it opens the exit dialog
     * on the UI thread.
     */
    @Override
    public boolean onBackPressed() {
        boolean dispatch = true;

        if (SlideViewHelper.getInstance().isSlideMenuShowing()) {
            SlideViewHelper.getInstance().closeSlideMenu(false);
            dispatch = false;
        } else if (exitGameDialog != null && exitGameDialog.isShowing()) {
            dispatch = false;
        } else {
            Activity contextActivity = JYSDK.getInstance().getContextActivity();
            if(contextActivity != null){
                // The dialog is built on the context activity's UI thread, and nothing is shown
                // when there is no context activity.
                contextActivity.runOnUiThread(()->showExitGameDialog(contextActivity));
            }
            dispatch = false;
        }

        return dispatch;
    }

    /**
     * With a plugin, the plugin splash runs first, and its end triggers the local splash through
     * pluginSplashListener. Without a plugin, the local splash runs directly.
     */
    @Override
    public void showAppSplash(AppSplashListener listener) {
        if (pluginProxy != null) {
            pluginProxy.showAppSplash(pluginSplashListener);
        } else {
            showLocalSplash();
        }
    }

    /**
     * Listener for the local splash. Both notifications are posted with Run.onUiAsync, so the
     * game's listener gets them asynchronously.
     */
    public AppSplashListener localSplashListener = new AppSplashListener() {
        @Override
        public void onSplashStart() {
            LogUtils.d("JY闪屏开始");
            splashStarted = true;
            // With a plugin, the game has already been told of the start by pluginSplashListener,
            // so the start is forwarded only when there is no plugin.
            if (pluginProxy == null) {
                Run.onUiAsync(()->notifySplashStart());
            }
        }

        @Override
        public void onSplashEnd() {
            LogUtils.d("JY闪屏结束");
            splashEnded = true;
            // The end is always forwarded, because the local splash is the last stage in both
            // chains.
            Run.onUiAsync(()->notifySplashEnd());
        }

        private void notifySplashStart() {
            if (splashListener != null) {
                splashListener.onSplashStart();
            }
        }

        private void notifySplashEnd() {
            if (splashListener != null) {
                splashListener.onSplashEnd();
                // Cleared after delivery, so a listener registered once gets onSplashEnd at most
                // once from this path.
                splashListener = null;
            }
        }
    };

    /**
     * Listener for the plugin's splash. It reports the start to the game, but it turns the end
     * into the start of the local splash, so the game sees one start and one end for the whole
     * chain.
     */
    public AppSplashListener pluginSplashListener = new AppSplashListener() {
        @Override
        public void onSplashStart() {
            LogUtils.d("第三方闪屏开始");
            splashStarted = true;
            Run.onUiAsync(()->notifySplashStart());
        }

        @Override
        public void onSplashEnd() {
            LogUtils.d("第三方闪屏结束");
            showLocalSplash();
        }

        private void notifySplashStart() {
            if (splashListener != null) {
                splashListener.onSplashStart();
            }
        }
    };

    /**
     * Completion of the channel plugin's init. The SDK is ready only when both this path
     * (pluginInitReady) and the server app-info request (sdkInitialized) have succeeded. Whichever
     * finishes second runs the agreement and permission flow; the first only records its own flag.
     */
    public InitListener pluginInitListener = new InitListener() {
        @Override
        public void onInitSuccess() {
            // Only the second path to finish runs the agreement and permission flow. If the server
            // request has not succeeded yet, the else branch just records readiness.
            if (sdkInitialized) {
                //sdk初始化
                boolean appSelfProtectVisible = AppInfoHelper.getInstance().getAppInfo().isSelfProtectVisible();
                boolean userAgreement = SPUtils.getInstance(JYSDK.getInstance().getApplicationBaseContext())
                        .getBoolean("jy_sdk_user_agreement", false);
                long agreementLastTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity())
                        .getLong("jy_sdk_has_show_user_agreement_time", 0);
                int interval = AppInfoHelper.getInstance().getAppInfo().getSelfProtectInterval();
                boolean isShowUA = false;
                // The agreement is due when it was never shown or the interval is not positive.
                // Otherwise it is due once the whole interval has passed.
                if (agreementLastTime <= 0 || interval <= 0) {
                    isShowUA = true;
                } else {
                    // Stored times are in seconds, so this gives elapsed minutes. For example, a
                    // dialog shown 1000 s ago gives 16.67 minutes: with an interval of 30 it is
                    // not shown again, and with 15 it is.
                    float min = (TimeUtils.getTimeStamp() / 1000 - agreementLastTime) / 60.0F;
                    isShowUA = min < interval ? false : true;
                }
                long permissionLastTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity())
                        .getLong("jy_sdk_has_show_permission_guideline_time", 0);
                long appSettingLastTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity())
                        .getLong("jy_sdk_has_show_app_setting_permission_time", 0);
                // The agreement needs all three conditions: the server enabled it, it is due, and
                // the user has not agreed before. The agreement's own callbacks then finish init,
                // so pluginInitReady stays false for now.
                if (appSelfProtectVisible && isShowUA && !userAgreement) {
                    //展示用户协议
                    showUserAgreementOnUi();
                } else if (!PermissionCheckUtils.hasPermissions(JYSDK.getInstance().getContextActivity(), requiredPermissions)) {
                    //获取系统权限
                    runPermissionRequestOnUi(JYSDK.getInstance().getContextActivity());
                } else {
                    // Reached only when no dialog is needed. This branch sets only this path's
                    // flag, because sdkInitialized was already true.
                    pluginInitReady = true;
                    if (initListener != null) {
                        initListener.onInitSuccess();
                        initListener = null;
                    }
                }
            } else {
                //sdk未初始化
                pluginInitReady = true;
            }
        }

        @Override
        public void onInitFailure(int code, String msg) {
            // A plugin failure fails the whole attempt. A later server success then only sets
            // sdkInitialized, because pluginInitReady is false and the cleared initListener has no
            // one to notify.
            pluginInitReady = false;
            if (initListener != null) {
                initListener.onInitFailure(code, msg);
                initListener = null;
            }
        }
    };

    /**
     * Completion of the server app-info request. It mirrors pluginInitListener. When
     * pluginInitReady is already true (the plugin finished, or there is no plugin), it runs the
     * flow. Otherwise it only sets sdkInitialized and waits for the plugin.
     */
    public InitListener localInitListener = new InitListener() {
        @Override
        public void onInitSuccess() {
            // Runs the same agreement, interval and permission decision as pluginInitListener.
            // Only the flag it sets at the end differs.
            if (pluginInitReady) {
                //sdk初始化
                boolean appSelfProtectVisible = AppInfoHelper.getInstance().getAppInfo().isSelfProtectVisible();
                boolean userAgreement = SPUtils.getInstance(JYSDK.getInstance().getApplicationBaseContext())
                        .getBoolean("jy_sdk_user_agreement", false);
                long agreementLastTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity())
                        .getLong("jy_sdk_has_show_user_agreement_time", 0);
                int interval = AppInfoHelper.getInstance().getAppInfo().getSelfProtectInterval();
                boolean isShowUA = false;
                if (agreementLastTime <= 0 || interval <= 0) {
                    isShowUA = true;
                } else {
                    // Same minute calculation as in pluginInitListener. For example, a record from
                    // 3600 s ago is 60 minutes, which meets an interval of 60, so the agreement is
                    // due again.
                    float min = (TimeUtils.getTimeStamp() / 1000 - agreementLastTime) / 60.0F;
                    isShowUA = min < interval ? false : true;
                }
                long permissionLastTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity())
                        .getLong("jy_sdk_has_show_permission_guideline_time", 0);
                long appSettingLastTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity())
                        .getLong("jy_sdk_has_show_app_setting_permission_time", 0);
                // While a dialog or the permission request is pending, sdkInitialized stays false.
                // The dialog and permission callbacks later set both flags together.
                if (appSelfProtectVisible && isShowUA && !userAgreement) {
                    //展示用户协议
                    showUserAgreementOnUi();
                } else if (!PermissionCheckUtils.hasPermissions(JYSDK.getInstance().getContextActivity(), requiredPermissions)) {
                    //获取系统权限
                    runPermissionRequestOnUi(JYSDK.getInstance().getContextActivity());
                } else {
                    //初始化成功
                    sdkInitialized = true;
                    if (initListener != null) {
                        initListener.onInitSuccess();
                        initListener = null;
                    }
                }
            } else {
                // The plugin has not finished yet, so only this half is recorded, and
                // pluginInitListener completes init when it succeeds.
                sdkInitialized = true;
            }
        }

        @Override
        public void onInitFailure(int code, String msg) {
            // Clearing the flag and the listener ends this attempt. A new attempt needs another
            // init call after the throttle window.
            sdkInitialized = false;
            if (initListener != null) {
                initListener.onInitFailure(code, msg);
                initListener = null;
            }
        }

    };

    /**
     * Builds AppInfo from the server's data map, and every field starts at a default. String
     * fields are read before the try, so a missing key leaves null there rather than the default.
     */
    private AppInfo parseAppInfo(Map<String, String> data) {
        String appName = "";
        String relatedCompany = "";
        String relatedCompanyName = "";
        String officialQQGroupNumber = "";
        String officialQQGroupKey = "";
        String userAgreementUrl = "";
        String privacyPolicyUrl = "";
        boolean gameStatus = true;
        boolean openFcm = false;
        boolean openVisitorLogin = false;
        boolean sdkFcmWay = false;
        boolean hasBindingAccount = false;
        String platform = "";
        boolean openWXLogin = false;
        boolean openQQLogin = false;
        int realnameSubmitRule = 0;
        boolean selfProtectVisible = true;
        int selfProtectInterval = 0;
        boolean selfProtectDisagreeExit = true;
        // An empty or null map skips all parsing, keeps the defaults and fills in the fallback
        // company names used for the URLs below.
        if (data != null && !data.isEmpty()) {
            appName = data.get("app_name");
            platform = data.get("platform");
            relatedCompany = data.get("related_company");
            relatedCompanyName = data.get("related_company_name");
            officialQQGroupNumber = data.get("official_qq_group_number");
            officialQQGroupKey = data.get("official_qq_group_key");
            userAgreementUrl = data.get("user_agreement_url");
            privacyPolicyUrl = data.get("privacy_policy_url");
            // Numeric fields are parsed in sequence inside one try. The first missing or
            // non-numeric value stops parsing: for example, a missing open_qq_login leaves
            // open_visitor_login and every later field at its default, while status and
            // open_wx_login are already set.
            try {
                // Only 1 counts as true for status and the other 0/1 flags. Any other number gives
                // false.
                int status = Integer.parseInt(data.get("status"));
                if (status == 1) {
                    gameStatus = true;
                } else {
                    gameStatus = false;
                }
                if (Integer.parseInt(data.get("open_wx_login")) == 1) {
                    openWXLogin = true;
                } else {
                    openWXLogin = false;
                }
                if (Integer.parseInt(data.get("open_qq_login")) == 1) {
                    openQQLogin = true;
                } else {
                    openQQLogin = false;
                }
                if (Integer.parseInt(data.get("open_visitor_login")) == 1) {
                    openVisitorLogin = true;
                } else {
                    openVisitorLogin = false;
                }
                realnameSubmitRule = Integer.parseInt(data.get("realname_submit_rule"));
                if (Integer.parseInt(data.get("open_fcm")) == 1) {
                    openFcm = true;
                } else {
                    openFcm = false;
                }
                if (Integer.parseInt(data.get("fcm_way")) == 1) {
                    sdkFcmWay = true;
                } else {
                    sdkFcmWay = false;
                }
                // Unlike the other flags, this is a text boolean: "true" in any letter case gives
                // true, and "1" gives false. It cannot throw.
                hasBindingAccount = Boolean.parseBoolean(data.get("account_binding"));
                if (Integer.parseInt(data.get("self_protect_visible")) == 1) {
                    selfProtectVisible = true;
                } else {
                    selfProtectVisible = false;
                }
                // In minutes, as used by the agreement interval check in the init listeners. 0 or
                // less makes the agreement due on every init.
                selfProtectInterval = Integer.parseInt(data.get("self_protect_interval"));
                if (Integer.parseInt(data.get("self_protect_disagree_exit")) == 1) {
                    selfProtectDisagreeExit = true;
                } else {
                    selfProtectDisagreeExit = false;
                }
            } catch (Exception e) {
                //解析失败时其余字段保持默认值
            }
        } else {
            relatedCompanyName = "示例公司";
            relatedCompany = "example";
        }
        // A null or empty URL falls back to a per-company page built from the related company
        // parsed above.
        if (TextUtils.isEmpty(userAgreementUrl)) {
            userAgreementUrl = String.format("https://doc.vendor.example/agreement/%s/index.html", relatedCompany);
        }

        if (TextUtils.isEmpty(privacyPolicyUrl)) {
            privacyPolicyUrl = String.format("https://doc.vendor.example/privacy/%s/index.html", relatedCompany);
        }

        // Every parsed or default value is passed to the builder, including the URLs filled in
        // above.
        return AppInfo.Builder.create()
                .setAppName(appName)
                .setPlatform(platform)
                .setRelatedCompany(relatedCompany)
                .setRelatedCompanyName(relatedCompanyName)
                .setGameStatus(gameStatus)
                .setOpenWXLogin(openWXLogin)
                .setOpenQQLogin(openQQLogin)
                .setOpenVisitorLogin(openVisitorLogin)
                .setRealnameSubmitRule(realnameSubmitRule)
                .setOpenFcm(openFcm)
                .setIsSdkFcmWay(sdkFcmWay)
                .setHasBindingAccount(hasBindingAccount)
                .setOfficialQQGroupNumber(officialQQGroupNumber)
                .setOfficialQQGroupKey(officialQQGroupKey)
                .setSelf_protect_visible(selfProtectVisible)
                .setSelf_protect_interval(selfProtectInterval)
                .setSelf_protect_disagree_exit(selfProtectDisagreeExit)
                .setUser_agreement_url(userAgreementUrl)
                .setPrivacy_policy_url(privacyPolicyUrl)
                .build();
    }

    /**
     * Must be called with the game's Application for the splash and the process-exit handling to
     * work. Each activity callback is forwarded to a private handler below.
     */
    public void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                onCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                onStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                onStopped(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onDestroyed(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                onSaveState(outState);
            }
        });
    }

    /**
     * Forwards to the RX lifecycle provider, then starts the splash chain only for the package's
     * launcher activity.
     */
    private void onCreated(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onCreate();

        // The launcher activity is found from the package's launch intent, so it is compared by
        // class name rather than by instance.
        String launchActivity = activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName())
                .getComponent().getClassName();
        if (activity.getClass().getName().equals(launchActivity)) {
            // The orientation must be saved before showAppSplash, because showLocalSplash reads it
            // to choose the splash activity.
            screenOrientation = activity.getResources().getConfiguration().orientation;
            // Called with null, so the splash chain starts without a game listener. The game can
            // attach one later through onAppSplashListener, which replays the events.
            showAppSplash(null);
        }
    }

    private void onStarted(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onStart();
    }

    private void onResumed(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onResume();
    }

    private void onPaused(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onPause();
    }

    private void onStopped(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onStop();
    }

    /**
     * Tears down only for the context activity's class.
     */
    private void onDestroyed(Activity activity) {
        // Matches by class name, so destroying any instance of the context activity's class ends
        // the process, except when it is only being recreated for a configuration change.
        if (JYSDK.getInstance().getContextActivity() != null && !activity.isChangingConfigurations()
                && activity.getClass().getName().equals(JYSDK.getInstance().getContextActivity().getClass().getName())) {
            // The lifecycle providers and notifications are cleaned up before killProcess, because
            // nothing runs after it.
            RXActivityLifecycleProvider.getInstance().onDestroy();
            RXFragmentLifecycleProvider.getInstance().onDestroy();

            NotificationUtils.cancelAllNotification(activity);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void onSaveState(Bundle outState) {
    }

    /**
     * 上报PID、版本、渠道及trace_id
     */
    public void reportSdkInfo(Context context) {
        // Reports the configured pid, a fixed SDK version string, the channel and the current
        // trace id. A missing pid stops the report, while an empty channel is still sent.
        final String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
        final String channel = SDKConfigHelper.getInstance().getSDKConfigValue("channel");
        if (TextUtils.isEmpty(pid)) {
            LogUtils.e("请检查SDK PID是否配置正确");
            return;
        }
        LogUtils.d("当前PID: " + pid);
        Bundle reportData = new Bundle();
        reportData.putString("pid", pid);
        reportData.putString("ver", "1.3.0");
        reportData.putString("channel", channel);
        reportData.putString("trace_id", ReportConfigHolder.getInstance().getTraceId());
        ReportManager.report(context, reportData);
    }

    /**
     * 用户同意用户协议
     */
    private void onUserAgreementAgree(Activity activity, View v) {
        //记录是否同意用户协议
        SPUtils.getInstance(activity).putBoolean("jy_sdk_user_agreement", true);
        //用户点击同意，则获取系统权限
        runPermissionRequestOnUi(activity);
    }

    /**
     * Setting the field to null on dismiss lets showUserAgreementDialog build a fresh dialog on
     * the next init.
     */
    private void clearUserAgreementDialog(DialogInterface dialog) {
        userAgreementDialog = null;
    }

    /**
     * Disagree button. When the server flag is on (the default in parseAppInfo), it closes the
     * game and kills the process. Otherwise init completes as a success without the agreement or
     * permissions.
     */
    private void onSelfProtectDisagree(Activity activity, View v) {
        if (AppInfoHelper.getInstance().getAppInfo().isSelfProtectDisagreeExit()) {
            //退出游戏
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            //sdk初始化完成
            sdkInitialized = true;
            // Both flags are set here, because this can end the flow started by either completion
            // listener.
            pluginInitReady = true;
            if (initListener != null) {
                initListener.onInitSuccess();
                initListener = null;
            }
        }
    }

    /**
     * 引导用户去设置中手动开启所需权限
     */
    private void showAppSettingPermissionDialog(Activity activity) {
        // Built only once while a copy exists. The message lists only the permission groups still
        // missing, and phone state is listed whenever the device UUID is empty, even if the
        // permission is granted.
        if (appSettingDialog == null) {
            //提示文案
            boolean storage = PermissionCheckUtils.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean phoneState = PermissionCheckUtils.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE);
            boolean location = PermissionCheckUtils.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            String storageText = "";
            String phoneStateText = "";
            String locationText = "";
            if (!storage) {
                storageText = ResourcesUtils.getStringFromResource(activity, "jy_sdk_permission_of_external_storage");
            }
            if (!phoneState || TextUtils.isEmpty(JYSDK.getInstance().getUUID(activity))) {
                phoneStateText = ResourcesUtils.getStringFromResource(activity, "jy_sdk_permission_of_read_phone_state");
            }
            if (!location) {
                locationText = ResourcesUtils.getStringFromResource(activity, "jy_sdk_permission_of_access_location");
            }
            List<String> permissionList = new ArrayList<>();
            if (!TextUtils.isEmpty(storageText)) {
                permissionList.add(storageText);
            }
            if (!TextUtils.isEmpty(phoneStateText)) {
                permissionList.add(phoneStateText);
            }
            if (!TextUtils.isEmpty(locationText)) {
                permissionList.add(locationText);
            }
            StringBuilder builder = new StringBuilder();
            // Joins the texts with the enumeration comma between items. For example, if storage
            // and location are missing, the result is "storage text、location text", with no comma
            // after the last item.
            for (String str : permissionList) {
                builder.append(str);
                if (permissionList.indexOf(str) != permissionList.size() - 1) {
                    builder.append("、");
                }
            }

            // The format resource must contain one %s placeholder for the joined list.
            String intention = String.format(ResourcesUtils.getStringFromResource(activity, "jy_sdk_app_setting_permission_intention"), builder.toString());

            // The cancel button only logs. The confirm button opens this app's system settings
            // page in a new task. Both buttons end up in the dismiss listener, which completes
            // init.
            appSettingDialog = new ConfirmDialog.Builder(activity)
                    .setTitle(ResourcesUtils.getStringFromResource(activity, "jy_sdk_app_setting_permission_tip"))
                    .setMsg(intention)
                    .setMsgGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                    .setMsgLineSpacing(1.2f, 1.2f)
                    .setCancelText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_app_setting_permission_click_no"))
                    .setConfirmText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_app_setting_permission_click_yes"))
                    .setCancelClick(view -> {
                        LogUtils.i("权限引导弹窗点击-取消");
                    })
                    .setConfirmClick(view -> {
                        LogUtils.i("权限引导弹窗点击-设置");
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    })
                    .build();
            // The dismiss handler completes init, so the app's result arrives however the dialog
            // is closed.
            appSettingDialog.setOnDismissListener(dialog -> onAppSettingDismiss(dialog));
            appSettingDialog.show();
            //记录获取系统权限弹窗显示时间
            SPUtils.getInstance(activity).putLong("jy_sdk_has_show_app_setting_permission_time", TimeUtils.getTimeStamp() / 1000);
        }
    }

    /**
     * 展示系统权限获取提示弹窗
     */
    private void showPermissionGuideDialog(Activity activity) {
        // Shows the permission explanation only when none is open, and records the time in
        // seconds. Its button starts the system permission request.
        if (permissionGuideDialog == null) {

            permissionGuideDialog = PermissionGuideLineDialog.Builder
                    .create(activity)
                    .setIKnowBtnClickListener((v) -> onPermissionGuideConfirm(activity, v))
                    .build();
            permissionGuideDialog.setOnDismissListener(dialog -> clearPermissionGuideDialog(dialog));
            permissionGuideDialog.show();
            //记录获取系统权限弹窗显示时间
            SPUtils.getInstance(activity).putLong("jy_sdk_has_show_permission_guideline_time", TimeUtils.getTimeStamp() / 1000);
        }
    }

    /**
     * The actual request runs on the UI thread through runPermissionRequestOnUi, and its result
     * completes init.
     */
    private void onPermissionGuideConfirm(Activity activity, View v) {
        runPermissionRequestOnUi(activity);
    }

    private void clearPermissionGuideDialog(DialogInterface dialog) {
        permissionGuideDialog = null;
    }

    /**
     * Completes init as a success whatever the user chose in the settings dialog, then clears the
     * field so the dialog can be built again.
     */
    private void onAppSettingDismiss(DialogInterface dialog) {
        //sdk初始化完成
        sdkInitialized = true;
        pluginInitReady = true;
        if (initListener != null) {
            initListener.onInitSuccess();
            initListener = null;
        }
        appSettingDialog = null;
    }

    //申请系统权限并处理结果
    private void requestAppPermissions(Activity activity) {
        // Both the granted and the denied outcome report init success. Missing permissions are
        // only logged and never fail init.
        JYSDK.getInstance().requestPermission(activity, new PermissionListener() {
            @Override
            public void onFailure(String[] permissions) {
                LogUtils.e("权限获取失败: \n");
                for (String permission : permissions) {
                    LogUtils.e("---" + permission);
                }
                //sdk初始化完成
                sdkInitialized = true;
                pluginInitReady = true;
                if (initListener != null) {
                    initListener.onInitSuccess();
                    initListener = null;
                }
            }

            @Override
            public void onSuccess() {
                //权限获取成功
                LogUtils.d("权限获取成功");
                //sdk初始化完成
                sdkInitialized = true;
                pluginInitReady = true;
                if (initListener != null) {
                    initListener.onInitSuccess();
                    initListener = null;
                }
            }
        });
    }

    /**
     * 展示用户协议弹窗
     */
    private void showUserAgreementDialog(Activity activity) {
        // Builds the agreement dialog once. Two spans make the agreement and privacy titles inside
        // the statement text clickable, and each opens its document in a WebViewDialog.
        if (userAgreementDialog == null) {
            String titleProtocol = ResourcesUtils.getStringFromResource(activity, "jy_sdk_user_agreement_protocol");
            String titlePrivacy = ResourcesUtils.getStringFromResource(activity, "jy_sdk_user_agreement_privacy");
            SpannableString statement = new SpannableString(ResourcesUtils.getStringFromResource(activity, "jy_sdk_user_agreement_statement"));
            // Each span covers the title's position in the statement. For example, a 4-character
            // title found at index 10 spans 10 to 14. This relies on the statement resource
            // containing both titles.
            int protocolLength = titleProtocol.length();
            int privacyLength = titlePrivacy.length();
            int protocolStart = statement.toString().indexOf(titleProtocol);
            int privacyStart = statement.toString().indexOf(titlePrivacy);
            statement.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Uses the stored agreement URL. If that is empty, it builds the per-company
                    // page from the related company, matching the fallback in parseAppInfo.
                    WebViewDialog.Builder.create(activity)
                            .setTitle(ResourcesUtils.getStringFromResource(activity, "jy_sdk_user_agreement_protocol"))
                            .setUrl(
                                    TextUtils.isEmpty(AppInfoHelper.getInstance().getAppInfo().getUserAgreementUrl())
                                            ? String.format("https://doc.vendor.example/agreement/%s/index.html", AppInfoHelper.getInstance().getAppInfo().getRelatedCompany())
                                            : AppInfoHelper.getInstance().getAppInfo().getUserAgreementUrl()
                            ).build().show();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the default link styling from super and only replaces the colour with
                    // the SDK's link colour resource.
                    ds.setColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_169bd5")));
                }
            }, protocolStart, protocolLength + protocolStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            statement.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewDialog.Builder.create(activity)
                            .setTitle(ResourcesUtils.getStringFromResource(activity, "jy_sdk_user_agreement_privacy"))
                            .setUrl(
                                    TextUtils.isEmpty(AppInfoHelper.getInstance().getAppInfo().getPrivacyPolicyUrl())
                                            ? String.format("https://doc.vendor.example/privacy/%s/index.html", AppInfoHelper.getInstance().getAppInfo().getRelatedCompany())
                                            : AppInfoHelper.getInstance().getAppInfo().getPrivacyPolicyUrl()
                            ).build().show();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_169bd5")));
                }
            }, privacyStart, privacyLength + privacyStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Disagree leads to onSelfProtectDisagree and agree leads to onUserAgreementAgree.
            // Each of these finishes the init flow on its own terms.
            userAgreementDialog = UserAgreementDialog.Builder.create(activity)
                    .setTitleText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_user_agreement_title"))
                    .setContentText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_user_agreement_content"))
                    .setStatementText(statement)
                    .setDisagreeBtnText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_user_agreement_disagree"))
                    .setAgreeBtnText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_user_agreement_agree"))
                    .setDisagreeBtnClickListener((v) -> onSelfProtectDisagree(activity, v))
                    .setAgreeBtnClickListener((v) -> onUserAgreementAgree(activity, v))
                    .build();
            userAgreementDialog.setOnDismissListener(dialog -> clearUserAgreementDialog(dialog));
            // The show time is recorded in seconds, the unit the interval check in the init
            // listeners expects.
            userAgreementDialog.show();
            //记录用户协议显示时间
            SPUtils.getInstance(activity).putLong("jy_sdk_has_show_user_agreement_time", TimeUtils.getTimeStamp() / 1000);
        }
    }

    /**
     * Posts the permission request to the activity's UI thread. A null activity skips the request.
     */
    private void runPermissionRequestOnUi(Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(() -> requestAppPermissions(activity));
        }
    }

    //展示退出提示弹窗
    private void showExitGameDialog(Activity activity) {
        LogUtils.d("退出游戏---弹出提示框");
        // Uses the floating dialog style. The cancel slot carries the exit label and the confirm
        // slot carries continue, so the button callbacks are reversed from what their names
        // suggest.
        exitGameDialog = new ConfirmDialog.Builder(activity, ResourcesUtils.getStyleId(activity, "jy_sdk_isfloating_dialog"))
                .setTitle(ResourcesUtils.getStringFromResource(activity, "jy_sdk_exit_game_title"))
                .setMsg(ResourcesUtils.getStringFromResource(activity, "jy_sdk_exit_game_tip"))
                .setCancelText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_exit_game_click_exit"))
                .setConfirmText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_exit_game_click_continue"))
                .setCancelClick(view -> {
                    //点击退出回调
                    LogUtils.e("点击了退出游戏");
                    // Exit cancels notifications, finishes the activity and kills the process, in
                    // that order.
                    NotificationUtils.cancelAllNotification(activity);
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                })
                .setConfirmClick(view -> {
                    //点击继续回调
                    LogUtils.d("点击了继续游戏");
                })
                .build();
        // Clearing the field on dismiss lets onBackPressed open a new exit dialog on the next back
        // press.
        exitGameDialog.setOnDismissListener(dialog -> clearExitGameDialog(dialog));
        exitGameDialog.show();
        // Applied after show, which allows the back key or an outside touch to close the dialog.
        exitGameDialog.setCancelable(true);
        exitGameDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the app-settings permission dialog on the context activity's UI thread. It does
     * nothing when there is no context activity.
     */
    private void showAppSettingOnUi() {
        Activity contextActivity = JYSDK.getInstance().getContextActivity();
        if(contextActivity != null){
            contextActivity.runOnUiThread(()->showAppSettingPermissionDialog(contextActivity));
        }
    }

    /**
     * Called from the init listeners, which may run off the main thread, so the dialog is built on
     * the context activity's UI thread.
     */
    private void showUserAgreementOnUi() {
        Activity contextActivity = JYSDK.getInstance().getContextActivity();
        if(contextActivity != null){
            contextActivity.runOnUiThread(()->showUserAgreementDialog(contextActivity));
        }
    }

    /**
     * Shows the permission explanation dialog on the context activity's UI thread, or does nothing
     * without a context activity.
     */
    private void showPermissionGuideOnUi() {
        Activity contextActivity = JYSDK.getInstance().getContextActivity();
        if(contextActivity != null){
            contextActivity.runOnUiThread(()->showPermissionGuideDialog(contextActivity));
        }
    }

    private void clearExitGameDialog(DialogInterface dialog) {
        exitGameDialog = null;
    }

    /**
     * Last stage of the splash chain. Its end notification is what the game's splash listener
     * receives as onSplashEnd.
     */
    private void showLocalSplash() {
        boolean showSplash = true;
        try {
            String show = SDKConfigHelper.getInstance().getSDKConfigValue("open_splash");
            // Only the exact strings "true" and "false" are honoured. An empty value, "TRUE", "no"
            // or an exception all keep the splash on.
            if (TextUtils.isEmpty(show) || (!show.equals("true") && !show.equals("false"))) {
                showSplash = true;
            } else {
                showSplash = Boolean.parseBoolean(show);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showSplash = true;
        }
        if (showSplash) {
            LogUtils.d("展示JY闪屏");
            Application application = JYSDK.getInstance().getApplication();
            if (application != null) {
                // The listener must be set before the activity starts, so that the splash
                // activity's start and end reach localSplashListener.
                SplashManager.getInstance().setListener(localSplashListener);
                Intent intent = new Intent();
                // Only ORIENTATION_PORTRAIT gives the portrait activity. Landscape and undefined
                // both give the landscape one.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    intent.setComponent(new ComponentName(application, JYGameSplashPortraitActivity.class));
                } else {
                    intent.setComponent(new ComponentName(application, JYGameSplashLandscapeActivity.class));
                }
                // NEW_TASK is needed because the activity is started from the Application context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        } else {
            LogUtils.d("不展示JY闪屏");
            // With the splash disabled, start and end are still fired back-to-back. The game's
            // listener and the splash flags therefore see the same sequence as when the splash is
            // shown.
            if (localSplashListener != null) {
                localSplashListener.onSplashStart();
                localSplashListener.onSplashEnd();
            }
        }
    }


}
