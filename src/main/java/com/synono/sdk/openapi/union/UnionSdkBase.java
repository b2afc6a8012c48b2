/*
 * Keeps the proxies, contexts and flags that a subclass fills in, and declares the lifecycle,
 * account, payment, ad and share calls the subclass must implement. The default listeners turn
 * each init, login, logout and pay outcome into a code for notifyGlobal, which forwards it to the
 * one SDKGlobalListener if one is set. Login and pay outcomes go to BISysHelper first. Lookups
 * fall back in a fixed order: application before baseContext for device info, and the bound
 * activity before the lifecycle tracker.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.bean.DeviceInfo;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.bean.PayInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.helper.DeviceInfoHelper;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.PayListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.proxy.ADBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.APIBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.PayBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.UserBaseProxy;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;

/**
 * <p> 聚合SDK的基础部分 </p>
 * Holds the proxies that UnionSdkDispatcher builds, the contexts it is given, the global listener
 * and the default listeners, which turn each outcome into one global result code (see the CODE_
 * constants and the README).
 */
public abstract class UnionSdkBase {

    // Global result codes: SDKGlobalListener.onResult(code, result, error)
    public static final int CODE_INIT_SUCCESS = 1000;
    /**
     * Each operation has its own thousand (1000 init, 2000 login, 3000 logout, 4000 pay). The last
     * digit gives the outcome: 0 success, 1 failure, 2 cancel, 3 pay view dismissed.
     */
    public static final int CODE_INIT_FAILURE = 1001;
    public static final int CODE_LOGIN_SUCCESS = 2000;
    public static final int CODE_LOGIN_FAILURE = 2001;
    public static final int CODE_LOGIN_CANCEL = 2002;
    public static final int CODE_LOGOUT_SUCCESS = 3000;
    public static final int CODE_LOGOUT_FAILURE = 3001;
    public static final int CODE_PAY_SUCCESS = 4000;
    public static final int CODE_PAY_FAILURE = 4001;
    public static final int CODE_PAY_CANCEL = 4002;
    public static final int CODE_PAY_DISMISS = 4003;

    /**
     * These public fields are assigned from outside; nothing in this class creates them, so each
     * is null until set.
     */
    public APIBaseProxy apiProxy;
    public TrackerProxyImpl trackerProxy;
    public ADBaseProxy adProxy;
    public UserBaseProxy userProxy;
    public PayBaseProxy payProxy;

    /**
     * attachContext sets baseContext, bindActivity or prepareActivity sets currentActivity, and
     * attachApplication sets application. Each later call replaces the earlier value.
     */
    public Context baseContext;
    public Activity currentActivity;
    public Application application;
    public SDKGlobalListener globalListener;
    // Set by JYSDK.openBIDev: the BI developer switch, separate from logging
    public boolean debugMode;

    /**
     * Each default listener only reports. It maps its callback to one code, and on failure adds an
     * Error carrying the given code and msg.
     */
    public InitListener defaultInitListener = new InitListener() {
        @Override
        public void onInitSuccess() {
            notifyGlobal(CODE_INIT_SUCCESS, null, null);
        }

        @Override
        public void onInitFailure(int code, String msg) {
            notifyGlobal(CODE_INIT_FAILURE, null, new SDKGlobalListener.Error(code, msg));
        }
    };

    public LoginListener defaultLoginListener = new LoginListener() {
        @Override
        public void onLoginSuccess(UserData userData) {
            // The BI log is sent before the global callback, so it goes out even if the global
            // listener throws.
            BISysHelper.getInstance().sendLoginLog(BISysHelper.BICode.LoginStatus.LoginSucceed, 0, "");
            notifyGlobal(CODE_LOGIN_SUCCESS, userData, null);
        }

        @Override
        public void onLoginCancel() {
            BISysHelper.getInstance().sendLoginLog(BISysHelper.BICode.LoginStatus.LoginCancelled, 0, "");
            notifyGlobal(CODE_LOGIN_CANCEL, null, null);
        }

        @Override
        public void onLoginFailure(int code, String msg) {
            BISysHelper.getInstance().sendLoginLog(BISysHelper.BICode.LoginStatus.LoginFailed, code, msg);
            notifyGlobal(CODE_LOGIN_FAILURE, null, new SDKGlobalListener.Error(code, msg));
        }
    };

    public LogoutListener defaultLogoutListener = new LogoutListener() {
        @Override
        public void onSuccess() {
            notifyGlobal(CODE_LOGOUT_SUCCESS, null, null);
        }

        @Override
        public void onFailure(int code, String msg) {
            notifyGlobal(CODE_LOGOUT_FAILURE, null, new SDKGlobalListener.Error(code, msg));
        }
    };

    public PayListener defaultPayListener = new PayListener() {
        @Override
        public void onPayViewDismiss() {
            // A dismissed pay view and a cancel send no BI log, only their code.
            notifyGlobal(CODE_PAY_DISMISS, null, null);
        }

        @Override
        public void onPaySuccess(PayInfo payInfo) {
            // sendPayLog skips a null payInfo, but the code is still sent with payInfo as the
            // result.
            sendPayLog(BISysHelper.BICode.PayStatus.PaySucceed, payInfo, 0, "");
            notifyGlobal(CODE_PAY_SUCCESS, payInfo, null);
        }

        @Override
        public void onPayCancel() {
            notifyGlobal(CODE_PAY_CANCEL, null, null);
        }

        @Override
        public void onPayFailure(PayInfo payInfo, int code, String msg) {
            sendPayLog(BISysHelper.BICode.PayStatus.PayFailed, payInfo, code, msg);
            notifyGlobal(CODE_PAY_FAILURE, payInfo, new SDKGlobalListener.Error(code, msg));
        }
    };

    /**
     * Logs every code first, then reads globalListener once into a local. That way a concurrent
     * setGlobalListener(null) can't clear it between the check and the call. With no listener, the
     * outcome is only logged.
     */
    public void notifyGlobal(int code, Object result, SDKGlobalListener.Error error) {
        LogUtils.d("SDK全局回调：" + code + (error != null ? " " + error : ""));
        SDKGlobalListener listener = globalListener;
        if (listener != null) {
            listener.onResult(code, result, error);
        }
    }

    /**
     * Sends status, extra, order id, price, the outcome code, pay type and msg to BISysHelper. A
     * success sends 0 and an empty message.
     */
    private static void sendPayLog(int status, PayInfo payInfo, int ret, String msg) {
        if (payInfo != null) {
            BISysHelper.getInstance().sendPayLog(status, payInfo.getExtra(), payInfo.getOrderId(), payInfo.getPrice(), ret,
                    payInfo.getPayType(), msg);
        }
    }

    /**
     * Passing null removes the listener, after which outcomes are only logged.
     */
    public void setGlobalListener(SDKGlobalListener listener) {
        this.globalListener = listener;
    }

    public SDKGlobalListener getSDKGlobalListener() {
        return globalListener;
    }

    public Context getBaseContext() {
        return baseContext;
    }

    public void attachContext(Context context) {
        this.baseContext = context;
    }

    /**
     * The bound activity is kept until replaced, and obtainCurrentActivity prefers it over the
     * lifecycle tracker.
     */
    public void bindActivity(Activity activity) {
        this.currentActivity = activity;
    }

    /**
     * The activity that init runs on becomes the current activity.
     */
    public void prepareActivity(Activity activity) {
        bindActivity(activity);
    }

    public void attachApplication(Application application) {
        this.application = application;
    }

    public void applyDebugMode(boolean isDebug) {
        this.debugMode = isDebug;
    }

    public void applyLogEnabled(boolean isEnabled) {
        LogUtils.setDebug(isEnabled);
    }

    /**
     * The "channel" of the SDK config's game section.
     */
    public String readChannelId(Context context) {
        return SDKConfigHelper.getInstance().getSDKConfigValue("channel");
    }

    public String readAppVersion(Context context) {
        return AppUtils.getVersionName(context);
    }

    public void handleUpgrade(Activity activity, UpgradeInfo upgradeInfo) {
        // runOnUiThread runs the dialog at once when already on the UI thread, and otherwise posts
        // it there.
        activity.runOnUiThread(() -> AppUpgradeDialog.getInstance(activity).setUpgradeInfo(upgradeInfo).show());
    }

    /**
     * Builds the device info of this install and keeps it in DeviceInfoHelper.
     */
    public DeviceInfo obtainDeviceInfo() {
        // application is preferred over baseContext. With neither, the DeviceInfo already stored
        // in DeviceInfoHelper is returned and nothing is rebuilt.
        Context context = application != null ? application : baseContext;
        if (context == null) {
            return DeviceInfoHelper.getInstance().getDeviceInfo();
        }
        // The IMEI comes only from ReportManager's map. A missing map, a missing key or an empty
        // value becomes an empty string, and so does an empty ANDROID_ID.
        String imei = ReportManager.deviceInfo != null ? ReportManager.deviceInfo.get("imei") : null;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        DeviceInfo deviceInfo = DeviceInfo.Builder.create()
                .setUuid(UUIDUtils.getUUID(context))
                .setImei(TextUtils.isEmpty(imei) ? "" : imei)
                .setAndroidId(TextUtils.isEmpty(androidId) ? "" : androidId)
                .build();
        // Each call with a context rebuilds the DeviceInfo and replaces the stored one.
        DeviceInfoHelper.getInstance().setDeviceInfo(deviceInfo);
        return deviceInfo;
    }

    public Context obtainContext() {
        // Returns only baseContext; unlike obtainDeviceInfo, it never falls back to application.
        return baseContext;
    }

    /**
     * The activity bound by init or openApiCheck, else the one the lifecycle tracker saw last.
     */
    public Activity obtainCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity;
        }
        // The tracker is asked only when no activity has been bound.
        return AppLifecycleTracker.getInstance().getCurrentActivity();
    }

    public Application obtainApplication() {
        return application;
    }

    /*
     * Implemented by UnionSdkDispatcher.
     */
    public abstract void attachBaseContext(Context context);

    public abstract void applicationOnCreate(Application application);

    public abstract void applicationOnConfigurationChanged(Configuration configuration);

    public abstract void applicationOnLowMemory();

    public abstract void applicationOnTerminate();

    public abstract void applicationOnTrimMemory(int level);

    public abstract void onSaveInstanceState(Bundle bundle);

    public abstract void onRestoreInstanceState(Bundle bundle);

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void onCreate(Bundle bundle);

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onPause();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract boolean onBackPressed();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onAppSplashListener(AppSplashListener appSplashListener);

    public abstract void showAppSplash(AppSplashListener appSplashListener);

    public abstract void init(Activity activity, InitListener listener);

    public abstract boolean isSDKInited();

    public abstract void initUser(Context context);

    public abstract void initAD(Context context);

    public abstract void initTracker(Application application);

    public abstract void login(Activity activity, LoginListener listener);

    public abstract boolean isLogined();

    public abstract void logout(Activity activity, LogoutListener logoutListener);

    public abstract void switching();

    public abstract void enterGame(JYGameInfo jyGameInfo);

    public abstract void roleLevel(int level);

    public abstract void pay(Activity activity, PayOrderData orderData, PayListener payListener);

    public abstract void webPay(Activity activity, PayOrderData orderData, PayListener payListener);

    public abstract void miniProgramPay(Activity activity, PayOrderData orderData, PayListener payListener);

    /**
     * preLoad methods take slotId before the size or container, while show methods take it after.
     * The types differ, so swapping them fails to compile.
     */
    public abstract void preLoadNativeExpress(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener);

    public abstract void showNativeExpress(Activity activity, ADSize adSize, String slotId, NativeExpressListener listener);

    public abstract void preLoadBanner(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener);

    /**
     * Banner and splash calls come in two forms, one taking an ADSize and the other a ViewGroup.
     */
    public abstract void preLoadBanner(Activity activity, String slotId, ViewGroup viewGroup, PreLoadADListener listener);

    public abstract void showBanner(Activity activity, ADSize adSize, String slotId, BannerListener listener);

    public abstract void showBanner(Activity activity, ViewGroup viewGroup, String slotId, BannerListener listener);

    public abstract void hideBanner(String slotId);

    public abstract void showSplash(Activity activity, String slotId, SplashListener listener);

    public abstract void showSplash(Activity activity, ViewGroup viewGroup, String slotId, SplashListener listener);

    public abstract void preLoadRewardVideo(Activity activity, String slotId, PreLoadADListener listener);

    public abstract void showRewardVideo(Activity activity, String slotId, RewardVideoListener listener);

    public abstract void preLoadFullScreenVideo(Activity activity, String slotId, PreLoadADListener listener);

    public abstract void showFullScreenVideo(Activity activity, String slotId, FullScreenVideoListener listener);

    public abstract void preLoadInteractionExpress(Activity activity, String slotId, PreLoadADListener listener);

    public abstract void showInteractionExpress(Activity activity, String slotId, InteractionExpressListener interactionExpressListener);

    /**
     * The QQ pair takes an image URL and an invite text, while the WX pair below takes a Bitmap.
     */
    public abstract void shareQQ(Activity activity, String title, String summary, String targetUrl, String imageUrl, String inviteContent, ShareListener listener);

    public abstract void shareQQZone(Activity activity, String title, String summary, String targetUrl, String imageUrl, String inviteContent, ShareListener listener);

    public abstract void shareWX(Activity activity, String title, Bitmap bitmap, String description, String targetUrl, ShareListener listener);

    public abstract void shareWXTimeLine(Activity activity, String title, Bitmap bitmap, String description, String targetUrl, ShareListener listener);

    public abstract void openWXMiniProgram(Activity activity, String originalId, String path, OpenMiniProgramListener listener);
}
