/*
 * Routes the host app's lifecycle callbacks and game SDK calls (init, login, account, payment,
 * ads, sharing) to five proxy objects held in inherited fields: apiProxy, trackerProxy, adProxy,
 * userProxy and payProxy. attachBaseContext must come first, because initPlugins there creates
 * every proxy; until then each forwarding method finds null proxies and does nothing. Business
 * calls follow one path: the public method optionally checks isSDKInited, posts a private helper
 * through Run.onUiAsync, and then reports an event name to EventReporter. Each helper null-checks
 * its proxy and forwards. Lifecycle callbacks skip the posting and call apiProxy directly on the
 * caller's thread.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.bean.DeviceInfo;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.factory.PluginFactory;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.AppInfoHelper;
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
import com.synono.sdk.openapi.base.open.listener.ShareListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.proxy.ADBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.PayBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.UserBaseProxy;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * A single shared object reached through getInstance; its state lives in the inherited proxy
 * fields, so every caller works with the same set of proxies.
 */
public class UnionSdkDispatcher extends UnionSdkBase {

    /**
     * volatile makes the double-checked locking in getInstance work: a thread reading a non-null
     * reference also sees the fully constructed object behind it.
     */
    public static volatile UnionSdkDispatcher instance;

    public static UnionSdkDispatcher getInstance() {
        // The unlocked first check avoids taking the class lock on every call once the instance
        // exists. The second check, inside the lock, stops two threads that both saw null from
        // creating two instances.
        if(instance == null) {
            synchronized (UnionSdkDispatcher.class) {
                if (instance == null) {
                    instance = new UnionSdkDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void attachBaseContext(Context context) {
        // The base context is stored before initPlugins, because the plugins are created from that
        // same context. Calling this method again replaces all five proxies with fresh instances.
        initBaseContext(context);
        initPlugins(context);
        // initPlugins has just assigned apiProxy, so the forward happens here only after every
        // proxy exists.
        if (apiProxy != null) {
            apiProxy.attachBaseContext(context);
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        // The application is stored synchronously, but the three init calls after it only post
        // work through Run.onUiAsync. Their plugin initialization may therefore finish after
        // apiProxy.applicationOnCreate has already run.
        initBaseApplication(application);

        initAD(application);
        initUser(application);
        initTracker(application);
        if (apiProxy != null) {
            apiProxy.applicationOnCreate(application);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // This and the lifecycle forwards below are plain synchronous pass-throughs to apiProxy.
        // They silently do nothing if attachBaseContext has not yet created the proxy.
        if (apiProxy != null) {
            apiProxy.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        if (apiProxy != null) {
            apiProxy.onRestoreInstanceState(bundle);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (apiProxy != null) {
            apiProxy.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (apiProxy != null) {
            apiProxy.onCreate(bundle);
        }
    }

    @Override
    public void onDestroy() {
        if (apiProxy != null) {
            apiProxy.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (apiProxy != null) {
            apiProxy.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        if (apiProxy != null) {
            apiProxy.onPause();
        }
    }

    @Override
    public void onRestart() {
        if (apiProxy != null) {
            apiProxy.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (apiProxy != null) {
            apiProxy.onResume();
        }
    }

    @Override
    public void onStart() {
        if (apiProxy != null) {
            apiProxy.onStart();
        }
    }

    @Override
    public void onStop() {
        if (apiProxy != null) {
            apiProxy.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (apiProxy != null) {
            apiProxy.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void applicationOnConfigurationChanged(Configuration configuration) {
        if (apiProxy != null) {
            apiProxy.applicationOnConfigurationChanged(configuration);
        }
    }

    @Override
    public void applicationOnLowMemory() {
        if (apiProxy != null) {
            apiProxy.applicationOnLowMemory();
        }
    }

    @Override
    public void applicationOnTerminate() {
        if (apiProxy != null) {
            apiProxy.applicationOnTerminate();
        }
    }

    @Override
    public void applicationOnTrimMemory(int level) {
        if (apiProxy != null) {
            apiProxy.applicationOnTrimMemory(level);
        }
    }

    @Override
    public boolean onBackPressed() {
        // With no apiProxy this returns false, so the caller should treat the back press as not
        // consumed and handle it itself.
        if (apiProxy != null) {
            return apiProxy.onBackPressed();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (apiProxy != null) {
            apiProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (apiProxy != null) {
            apiProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onAppSplashListener(AppSplashListener appSplashListener) {
        // Without apiProxy the listener still gets onSplashStart immediately followed by
        // onSplashEnd, so a host waiting for the splash to end is not left hanging.
        if (apiProxy != null) {
            apiProxy.onAppSplashListener(appSplashListener);
        } else if (appSplashListener != null) {
            appSplashListener.onSplashStart();
            appSplashListener.onSplashEnd();
        }
    }

    /**
     * Binds the activity in the base class synchronously and touches no proxy, so it can be called
     * before init.
     */
    public void initActivity(Activity activity) {
        initBaseActivity(activity);
    }

    @Override
    public void initUser(Context context) {
        // The user plugin is initialized later on the UI-thread queue, not within this call.
        Run.onUiAsync(() -> initUserPlugin(context));
    }

    @Override
    public void init(Activity activity, InitListener listener) {
        // prepareActivity runs first so that apiProxy.init sees the activity. If apiProxy is null,
        // the listener is never called.
        initBase(activity);
        if (apiProxy != null) {
            apiProxy.init(activity, listener);
        }
    }

    @Override
    public void initAD(Context context) {
        Run.onUiAsync(() -> initAdPlugin(context));
    }

    @Override
    public void initTracker(Application application) {
        Run.onUiAsync(()->initTrackerProxy(application));
    }

    /**
     * Uses the inherited defaultInitListener for hosts that do not need their own init callbacks;
     * the other *WithDefault* methods follow the same pattern.
     */
    public void initWithDefaultListener(Activity activity) {
        init(activity, defaultInitListener);
    }

    @Override
    public void login(Activity activity, LoginListener listener) {
        // This is the init gate shared by login, switching, logout and the three payment methods.
        // When it fails, the method only logs an error and returns; the listener is never called
        // and no event is reported.
        if (!isSDKInited()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        Run.onUiAsync(() -> loginUser(activity, listener));
        // The event is recorded when the login request is posted, not when login succeeds. A login
        // later skipped by loginUser is still counted.
        EventReporter.getInstance().onEvent("sdk_login");
    }

    public void loginWithDefaultListener(Activity activity) {
        login(activity, defaultLoginListener);
    }

    @Override
    public boolean isLogined() {
        // Reports false while userProxy is null, for example before attachBaseContext.
        return userProxy != null && userProxy.isLogined();
    }

    @Override
    public boolean isSDKInited() {
        // Both an apiProxy and its own inited flag are required. Gated calls therefore keep
        // failing until init has reached apiProxy and apiProxy considers itself initialized.
        return apiProxy != null && apiProxy.isSDKInited();
    }

    @Override
    public void enterGame(JYGameInfo jyGameInfo) {
        // enterGame and roleLevel skip the init gate and report no event; they only post the
        // forward to userProxy.
        Run.onUiAsync(() -> enterGameProxy(jyGameInfo));
    }

    @Override
    public void roleLevel(int level) {
        Run.onUiAsync(() -> roleLevelProxy(level));
    }

    @Override
    public void switching() {
        if (!isSDKInited()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        // Account switching is gated like login but reports no event and takes no listener.
        Run.onUiAsync(this::switchAccount);
    }

    @Override
    public void logout(Activity activity, LogoutListener logoutListener) {
        if (!isSDKInited()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        Run.onUiAsync(() -> logoutUser(activity, logoutListener));
        EventReporter.getInstance().onEvent("sdk_logout");
    }

    public void logoutWithDefaultListener(Activity activity) {
        logout(activity, defaultLogoutListener);
    }

    @Override
    public void pay(Activity activity, PayOrderData orderData, PayListener payListener) {
        if (!isSDKInited()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        // The payment request and its listener go unchanged to payProxy on the UI queue; the
        // sdk_pay event is counted when posted, whatever the payment outcome.
        Run.onUiAsync(() -> payProxy(activity, orderData, payListener));
        EventReporter.getInstance().onEvent("sdk_pay");
    }

    public void payWithDefault(Activity activity, PayOrderData orderData) {
        pay(activity, orderData, defaultPayListener);
    }

    @Override
    public void webPay(Activity activity, PayOrderData orderData, PayListener payListener) {
        if (!isSDKInited()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        // Same gate and posting as pay, but routed to payProxy.webPay with its own event name so
        // web payments are counted separately.
        Run.onUiAsync(() -> webPayProxy(activity, orderData, payListener));
        EventReporter.getInstance().onEvent("sdk_web_pay");
    }

    public void webPayWithDefault(Activity activity, PayOrderData orderData) {
        webPay(activity, orderData, defaultPayListener);
    }

    @Override
    public void miniProgramPay(Activity activity, PayOrderData orderData, PayListener payListener) {
        if (!isSDKInited()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        // Mini-program payments follow the same path again, through payProxy.miniProgramPay and
        // the sdk_miniprogram_pay event.
        Run.onUiAsync(() -> miniProgramPayProxy(activity, orderData, payListener));
        EventReporter.getInstance().onEvent("sdk_miniprogram_pay");
    }

    public void miniProgramPayWithDefault(Activity activity, PayOrderData orderData) {
        miniProgramPay(activity, orderData, defaultPayListener);
    }

    @Override
    public void preLoadNativeExpress(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener) {
        // Ad calls have no init gate: they are posted even before init, and the event is reported
        // for every request regardless of whether an ad loads or shows.
        Run.onUiAsync(() -> preLoadNativeExpressProxy(activity, slotId, adSize, listener));
        EventReporter.getInstance().onEvent("ad_pre_load_native_express");
    }

    /**
     * The show calls take adSize before slotId, while the preload calls take slotId before adSize.
     * Keep this order when forwarding.
     */
    @Override
    public void showNativeExpress(Activity activity, ADSize adSize, String slotId, NativeExpressListener listener) {
        Run.onUiAsync(() -> showNativeExpressProxy(activity, adSize, slotId,listener));
        EventReporter.getInstance().onEvent("ad_show_native_express");
    }

    @Override
    public void preLoadBanner(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener) {
        // The two preLoadBanner overloads differ only by ADSize versus ViewGroup. Each goes to a
        // matching adProxy overload and reports a distinct event name, so the two modes can be
        // told apart.
        Run.onUiAsync(() -> preLoadBannerProxy(activity, slotId, adSize, listener));
        EventReporter.getInstance().onEvent("ad_pre_load_banner_by_adsize");
    }

    @Override
    public void preLoadBanner(Activity activity, String slotId, ViewGroup viewGroup, PreLoadADListener listener) {
        Run.onUiAsync(() -> preLoadBannerViewProxy(activity, slotId, viewGroup, listener));
        EventReporter.getInstance().onEvent("ad_pre_load_banner_by_viewgroup");
    }

    @Override
    public void showBanner(Activity activity, ADSize adSize, String slotId, BannerListener listener) {
        // Like the preload calls, the showBanner overloads pick the adProxy overload by the second
        // parameter's type.
        Run.onUiAsync(() -> showBannerProxy(activity, adSize, slotId, listener));
        EventReporter.getInstance().onEvent("ad_show_banner_by_adsize");
    }

    @Override
    public void showBanner(Activity activity, ViewGroup viewGroup, String slotId, BannerListener listener) {
        Run.onUiAsync(() -> showBannerViewProxy(activity, viewGroup, slotId, listener));
        EventReporter.getInstance().onEvent("ad_show_banner_by_viewgroup");
    }

    @Override
    public void shareQQ(Activity activity, String title, String summary, String targetUrl, String imageUrl, String inviteContent, ShareListener listener){
        // Sharing and mini-program opening are routed to userProxy, not adProxy, and have no init
        // gate.
        Run.onUiAsync(()->shareQqProxy(activity, title, summary, targetUrl, imageUrl, inviteContent, listener));
        EventReporter.getInstance().onEvent("third_party_of_share_qq");
    }

    @Override
    public void shareQQZone(Activity activity, String title, String summary, String targetUrl, String imageUrl, String inviteContent, ShareListener listener){
        Run.onUiAsync(()->shareQqZoneProxy(activity, title, summary, targetUrl, imageUrl, inviteContent, listener));
        EventReporter.getInstance().onEvent("third_party_of_share_qq_zone");
    }

    @Override
    public void shareWX(Activity activity, String title, Bitmap bitmap, String description, String targetUrl, ShareListener listener){
        // WeChat shares carry a Bitmap instead of an image URL; the same objects are passed
        // straight through to userProxy.
        Run.onUiAsync(()->shareWxProxy(activity, title, bitmap, description, targetUrl, listener));
        EventReporter.getInstance().onEvent("third_party_of_share_wx");
    }

    @Override
    public void shareWXTimeLine(Activity activity, String title, Bitmap bitmap, String description, String targetUrl, ShareListener listener){
        Run.onUiAsync(()->shareWxTimeLineProxy(activity, title, bitmap, description, targetUrl, listener));
        EventReporter.getInstance().onEvent("third_party_of_share_wx_time_line");
    }

    @Override
    public void openWXMiniProgram(Activity activity, String originalId, String path, OpenMiniProgramListener listener){
        Run.onUiAsync(()->openWxMiniProgramProxy(activity, originalId, path, listener));
        EventReporter.getInstance().onEvent("third_party_of_open_wx_mini_program");
    }

    @Override
    public void showAppSplash(AppSplashListener appSplashListener) {
        // Unlike onAppSplashListener, there is no fallback here: without apiProxy, the listener
        // receives no callbacks at all.
        if (apiProxy != null) {
            apiProxy.showAppSplash(appSplashListener);
        }
    }

    @Override
    public void showSplash(Activity activity, String slotId, SplashListener listener) {
        // The default splash overload lets adProxy choose where to show. The ViewGroup overload
        // below passes a container, and each reports its own event.
        Run.onUiAsync(() -> showSplashProxy(activity, slotId, listener));
        EventReporter.getInstance().onEvent("ad_show_splash_by_default");
    }

    @Override
    public void showSplash(Activity activity, ViewGroup viewGroup, String slotId, SplashListener listener) {
        Run.onUiAsync(() -> showSplashViewProxy(activity, viewGroup, slotId, listener));
        EventReporter.getInstance().onEvent("ad_show_splash_by_viewgroup");
    }

    @Override
    public void preLoadRewardVideo(Activity activity, String slotId, PreLoadADListener listener) {
        // Rewarded video uses a preload and a show call for the same slotId, each posted and
        // counted independently; nothing here checks that a preload happened first.
        Run.onUiAsync(() -> preLoadRewardVideoProxy(activity, slotId, listener));
        EventReporter.getInstance().onEvent("ad_pre_load_rewardvideo");
    }

    @Override
    public void showRewardVideo(Activity activity, String slotId, RewardVideoListener listener) {
        Run.onUiAsync(() -> showRewardVideoProxy(activity, slotId, listener));
        EventReporter.getInstance().onEvent("ad_show_rewardvideo");
    }

    @Override
    public void preLoadFullScreenVideo(Activity activity, String slotId, PreLoadADListener listener) {
        Run.onUiAsync(() -> preLoadFullScreenVideoProxy(activity, slotId, listener));
        EventReporter.getInstance().onEvent("ad_pre_load_fullscreenvideo");
    }

    @Override
    public void preLoadInteractionExpress(Activity activity, String slotId, PreLoadADListener listener) {
        // Interstitial express and full-screen video follow the same posted preload/show pattern
        // through adProxy.
        Run.onUiAsync(() -> preLoadInteractionExpressProxy(activity, slotId, listener));
        EventReporter.getInstance().onEvent("ad_pre_load_interaction_express");
    }

    @Override
    public void showInteractionExpress(Activity activity, String slotId, InteractionExpressListener interactionExpressListener) {
        Run.onUiAsync(() -> showInteractionExpressProxy(activity, slotId, interactionExpressListener));
        EventReporter.getInstance().onEvent("ad_show_interaction_express");
    }

    @Override
    public void showFullScreenVideo(Activity activity, String slotId, FullScreenVideoListener listener) {
        Run.onUiAsync(() -> showFullScreenVideoProxy(activity, slotId, listener));
        EventReporter.getInstance().onEvent("ad_show_fullscreenvideo");
    }

    @Override
    public void hideBanner(String slotId) {
        // Hiding a banner is identified only by slotId and is counted like the show calls.
        Run.onUiAsync(() -> hideBannerProxy(slotId));
        EventReporter.getInstance().onEvent("ad_hide_banner");
    }

    /**
     * 其他工具类API
     */
    public void setDebugMode(boolean isDebug) {
        // These utility methods forward synchronously to base-class methods, with no proxy
        // involvement, no init gate and no event reporting.
        super.applyDebugMode(isDebug);
    }

    public void setLogEnabled(boolean isEnabled) {
        super.applyLogEnabled(isEnabled);
    }

    public String getChannelId(Context context) {
        return super.readChannelId(context);
    }

    public String getAppVersion(Context context) {
        return super.readAppVersion(context);
    }

    public void checkUpgrade(Activity activity, UpgradeInfo upgradeInfo) {
        super.handleUpgrade(activity,upgradeInfo);
    }

    public DeviceInfo getDeviceInfo() {
        return super.obtainDeviceInfo();
    }

    public Context getContext() {
        return super.obtainContext();
    }

    public Activity getCurrentActivity() {
        return super.obtainCurrentActivity();
    }

    public Application getApplication() {
        return super.obtainApplication();
    }
    /***********************************************************************************************
     * 以下是业务调用的实现
     ***********************************************************************************************/

    private void switchAccount() {
        // Runs from the UI queue posted by switching, so it sees userProxy as it is at run time,
        // not as it was when switching was called.
        if (userProxy != null) {
            userProxy.switching();
        }
    }

    /**
     * SDK业务常规初始化
     */
    private void initPlugins(Context context) {
        // apiProxy and trackerProxy are always built directly, while the ad, user and pay proxies
        // are loaded by class name through PluginFactory with the context. Each loaded object must
        // be of the cast base type, or the cast throws ClassCastException.
        apiProxy = new ApiProxyImpl();
        trackerProxy = new TrackerProxyImpl();
        adProxy = (ADBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.core.proxy.plugin.channel.ADPlugin", context);
        userProxy = (UserBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.core.proxy.plugin.channel.UserPlugin", context);
        payProxy = (PayBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.core.proxy.plugin.channel.PayPlugin", context);

        // Fall back to built-in proxies when a channel plugin cannot be created
        if(adProxy == null) {
            // A null from PluginFactory is treated as a failed load. After these three fallbacks,
            // adProxy, userProxy and payProxy are all non-null, so the helpers' null checks only
            // matter before initPlugins has run.
            LogUtils.e("fail to new Plugin: com.synono.sdk.core.proxy.plugin.channel.ADPlugin");
            adProxy = new DefaultAdProxy();
        }

        if(userProxy == null) {
            LogUtils.e("fail to new Plugin: com.synono.sdk.core.proxy.plugin.channel.UserPlugin");
            userProxy = new DefaultUserProxy();
        }

        if(payProxy == null) {
            LogUtils.e("fail to new Plugin: com.synono.sdk.core.proxy.plugin.channel.PayPlugin");
            payProxy = new DefaultPayProxy();
        }


    }


    /**
     * These four wrappers pass straight through to the base class; they keep the public flow
     * readable by naming when each base step happens.
     */
    private void initBaseContext(Context context) {
        attachContext(context);
    }

    private void initBaseActivity(Activity activity) {
        bindActivity(activity);
    }

    private void initBase(Activity activity) {
        prepareActivity(activity);
    }

    private void initBaseApplication(Application application) {
        attachApplication(application);
    }

    /**
     * Like every helper below, this reads the proxy field when the posted task runs. A task posted
     * before initPlugins is silently dropped, and its listener is never called.
     */
    private void initAdPlugin(Context context) {
        if (adProxy != null) {
            adProxy.initAD(context);
        }
    }

    private void initUserPlugin(Context context) {
        if (userProxy != null) {
            userProxy.initUser(context);
        }
    }

    private void initTrackerProxy(Application application) {
        if (trackerProxy != null) {
            trackerProxy.initTracker(application);
        }
    }

    private void loginUser(Activity activity, LoginListener listener) {
        // Login also requires the app info's game status to be true. When it is false the request
        // is dropped without notifying the listener, even though sdk_login was already reported.
        if (userProxy != null && AppInfoHelper.getInstance().getAppInfo().isGameStatus()) {
            userProxy.login(activity, listener);
        }
    }

    private void roleLevelProxy(int level) {
        if (userProxy != null) {
            userProxy.roleLevel(level);
        }
    }

    private void enterGameProxy(JYGameInfo jyGameInfo) {
        if (userProxy != null) {
            userProxy.enterGame(jyGameInfo);
        }
    }

    private void logoutUser(Activity activity, LogoutListener listener) {
        if (userProxy != null) {
            userProxy.logout(activity, listener);
        }
    }

    /**
     * The three payment helpers only differ in which payProxy method they call; the order data and
     * listener pass through unchanged.
     */
    private void payProxy(Activity activity, PayOrderData orderData, PayListener listener) {
        if (payProxy != null) {
            payProxy.pay(activity, orderData, listener);
        }
    }

    private void webPayProxy(Activity activity, PayOrderData orderData, PayListener listener) {
        if (payProxy != null) {
            payProxy.webPay(activity, orderData, listener);
        }
    }

    private void miniProgramPayProxy(Activity activity, PayOrderData orderData, PayListener listener) {
        if (payProxy != null) {
            payProxy.miniProgramPay(activity, orderData, listener);
        }
    }

    private void preLoadNativeExpressProxy(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener) {
        if (adProxy != null) {
            adProxy.preLoadNativeExpress(activity, slotId, adSize, listener);
        }
    }

    /**
     * Keeps the show ordering of adSize before slotId when calling adProxy, as described on
     * showNativeExpress.
     */
    private void showNativeExpressProxy(Activity activity, ADSize adSize, String slotId, NativeExpressListener listener) {
        if (adProxy != null) {
            adProxy.showNativeExpress(activity, adSize, slotId,listener);
        }
    }

    private void preLoadBannerProxy(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener) {
        if (adProxy != null) {
            adProxy.preLoadBanner(activity, slotId, adSize, listener);
        }
    }

    private void preLoadBannerViewProxy(Activity activity, String slotId, ViewGroup viewGroup, PreLoadADListener listener) {
        if (adProxy != null) {
            adProxy.preLoadBanner(activity, slotId, viewGroup, listener);
        }
    }

    private void showBannerProxy(Activity activity, ADSize adSize, String slotId, BannerListener listener) {
        if (adProxy != null) {
            adProxy.showBanner(activity, adSize, slotId, listener);
        }
    }

    private void showBannerViewProxy(Activity activity, ViewGroup viewGroup, String slotId, BannerListener listener) {
        if (adProxy != null) {
            adProxy.showBanner(activity, viewGroup, slotId, listener);
        }
    }

    /**
     * The QQ and QQ Zone helpers forward the same six values to differently named userProxy
     * methods.
     */
    private void shareQqProxy(Activity activity, String title, String summary, String targetUrl, String imageUrl, String inviteContent, ShareListener listener) {
        if (userProxy != null) {
            userProxy.shareQQ(activity, title, summary, targetUrl, imageUrl, inviteContent, listener);
        }
    }


    private void shareQqZoneProxy(Activity activity, String title, String summary, String targetUrl, String imageUrl, String inviteContent, ShareListener listener) {
        if (userProxy != null) {
            userProxy.shareQQZone(activity, title, summary, targetUrl, imageUrl, inviteContent, listener);
        }
    }

    private void shareWxProxy(Activity activity, String title, Bitmap bitmap, String description, String targetUrl, ShareListener listener) {
        if (userProxy != null) {
            userProxy.shareWX(activity, title, bitmap, description, targetUrl, listener);
        }
    }

    private void shareWxTimeLineProxy(Activity activity, String title, Bitmap bitmap, String description, String targetUrl, ShareListener listener) {
        if (userProxy != null) {
            userProxy.shareWXTimeLine(activity, title, bitmap, description, targetUrl, listener);
        }
    }

    private void openWxMiniProgramProxy(Activity activity, String originalId, String path, OpenMiniProgramListener listener) {
        if (userProxy != null) {
            userProxy.openWXMiniProgram(activity, originalId, path, listener);
        }
    }

    private void showSplashProxy(Activity activity, String slotId, SplashListener listener) {
        if (adProxy != null) {
            adProxy.showSplash(activity, slotId, listener);
        }
    }

    /**
     * The ViewGroup is passed through as the splash container; this helper does not check whether
     * it is null.
     */
    private void showSplashViewProxy(Activity activity, ViewGroup viewGroup, String slotId, SplashListener listener) {
        if (adProxy != null) {
            adProxy.showSplash(activity, viewGroup, slotId, listener);
        }
    }

    private void preLoadRewardVideoProxy(Activity activity, String slotId, PreLoadADListener listener) {
        if (adProxy != null) {
            adProxy.preLoadRewardVideo(activity, slotId, listener);
        }
    }

    private void showRewardVideoProxy(Activity activity, String slotId, RewardVideoListener listener) {
        if (adProxy != null) {
            adProxy.showRewardVideo(activity, slotId, listener);
        }
    }

    private void preLoadFullScreenVideoProxy(Activity activity, String slotId, PreLoadADListener listener) {
        if (adProxy != null) {
            adProxy.preLoadFullScreenVideo(activity, slotId, listener);
        }
    }

    private void preLoadInteractionExpressProxy(Activity activity, String slotId, PreLoadADListener listener) {
        if (adProxy != null) {
            adProxy.preLoadInteractionExpress(activity, slotId, listener);
        }
    }

    private void showFullScreenVideoProxy(Activity activity, String slotId, FullScreenVideoListener listener) {
        if (adProxy != null) {
            adProxy.showFullScreenVideo(activity, slotId, listener);
        }
    }

    private void showInteractionExpressProxy(Activity activity, String slotId, InteractionExpressListener listener) {
        if (adProxy != null) {
            adProxy.showInteractionExpress(activity, slotId, listener);
        }
    }

    /**
     * Like the other ad helpers, this forwards on the UI queue, so a hide posted after a show runs
     * after it, provided Run.onUiAsync keeps posting order.
     */
    private void hideBannerProxy(String slotId) {
        if (adProxy != null) {
            adProxy.hideBanner(slotId);
        }
    }
    /***********************************************************************************************/

}
