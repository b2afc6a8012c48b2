/*
 * Connects the game's Android activity with the JYSDK ad and event SDK, AccountApi and
 * AuthManager. Construction switches off logging and SDK debug mode and builds the auth
 * configuration from the SDK's pid and wx_appid values, so that configuration exists before any
 * instance method can run. Most methods forward directly to one of those services, and the
 * activity lifecycle methods pass each event on to JYSDK. Two fields carry state between calls:
 * userInfo and openId are filled by a successful guest login, and openId also by the WeChat
 * authorization inside withdraw. sendGameLogin later reads userInfo, and cash-out requests read
 * openId.
 */
package com.zalvovo.core.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvovo.core.auth.AuthManager;
import com.zalvovo.core.auth.strategy.AuthStrategyFactory;
import com.zalvovo.core.auth.platform.AuthConfigBuilder;
import com.zalvovo.core.api.AccountApi;
import com.zalvovo.core.callback.AddCoinCallback;
import com.zalvovo.core.callback.GetCoinCallback;
import com.zalvovo.core.callback.GuestLoginCallback;
import com.zalvovo.core.callback.ReadGameDataCallback;
import com.zalvovo.core.callback.SaveGameDataCallback;
import com.zalvovo.core.callback.WechatLoginCallback;
import com.zalvovo.core.callback.WithdrawCallback;
import com.zalvovo.core.util.Logger;
import com.zalvovo.core.userinfo.UserInfo2;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

/**
 * One shared instance is reached through getInstance; its state fields are written from login and
 * authorization callbacks.
 */
public class SdkManager {

    /**
     * volatile makes the fully constructed instance visible to other threads once the
     * double-checked lock in getInstance publishes it.
     */
    private static volatile SdkManager instance = null;
    private WeakReference<AppActivity> activity;
    /**
     * The last user delivered by a successful guest login, or null if none has succeeded or the
     * login returned null.
     */
    private UserInfo2 userInfo;

    /**
     * 微信openId，用于提现
     */
    private String openId;


    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from
     * building two instances.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Side effects run at construction: logging and SDK debug mode are switched off before the
     * auth configuration is built.
     */
    public SdkManager() {
        Logger.setEnabled(false);
        JYSDK.getInstance().setDebug(false);

        initSdkConfig();

    }

    /**
     * Reads the pid and WeChat app id from the SDK configuration and hands them, with the default
     * auth strategy, to the AuthConfigBuilder singleton; being protected, it can be overridden,
     * and the override then runs from the constructor.
     */
    protected void initSdkConfig() {
        // 获取pid
        String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
        String wxAppId = SDKConfigHelper.getInstance().getSDKConfigValue("wx_appid");

        // A missing config key is passed on as whatever getSDKConfigValue returns, with no check
        // here.
        AuthConfigBuilder.getInstance()
                .setWxAppId(wxAppId)
                .setPid(pid)
                .setStrategy(AuthStrategyFactory.createDefault())
                .build();
    }

    /**
     * 用来回调所有activity回调的解藕
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 初始化SDK
     */
    public void initSdk(Activity activity) {
        JYSDK.getInstance().init(activity);
    }

    /**
     * 用来回调所有activity回调的解藕
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JYSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 检查应用升级
     *
     * @param activity
     */
    public void checkAppUpgrade(Activity activity) {
        AccountApi.getInstance().checkAppUpgrade(activity);
    }

    /**
     * 提供给游客渠道 查询平台金币返回游戏的接口
     *
     * @param activity
     * @param callback
     */
    public void getCoin(Activity activity, final GetCoinCallback callback) {
        AccountApi.getInstance().queryCoinBalance(activity, callback);
    }

    /**
     * 登入用户数据
     *
     * @param activity      activity实例
     * @param listener      返回结果回调
     */
    public void guestLogin(final Activity activity, final GuestLoginCallback listener) {
        // The login callback is wrapped so that userInfo and openId are recorded before the
        // caller's listener runs.
        AccountApi.getInstance().login(activity, new AccountCallbackProxy(listener));
    }


    /**
     * 查詢用戶信息
     *
     * @param activity          activity实例
     * @param queryUserCallback 返回用戶信息結果回調
     */
    public void getGameData(final Activity activity, final ReadGameDataCallback queryUserCallback) {
        AccountApi.getInstance().queryUser(activity, queryUserCallback);
    }

    /**
     * 微信授权
     *
     * @param activity      调用微信授权的Activity对象
     * @param loginCallback 微信授权结果回调
     */
    public void authorizeWeChat(final Activity activity, final WechatLoginCallback loginCallback) {
        // Shared with withdraw, which calls it only when no openId is known yet.
        AuthManager.getInstance().login(activity, loginCallback);
    }

    /**
     * 展示Banner广告
     */
    public void showBanner(Activity activity, ADSize size, String position, BannerListener listener) {
        JYSDK.getInstance().showBanner(activity, size, position, listener);
    }

    /**
     * 保存游戏缓存数据
     *
     * @param activity 调用保存游戏缓存数据的Activity
     * @param data     游戏缓存数据内容
     * @param callback 保存结果回调
     */
    public void saveGameData(final Activity activity, String data, final SaveGameDataCallback callback) {
        AccountApi.getInstance().saveGameData(activity, data, callback);
    }

    /**
     * 提现，没有openId时先进行微信授权并保存openId
     *
     * @param activity
     */
    public void withdraw(final Activity activity, final String withDrawKey, final WithdrawCallback callback) {
        // A known openId from an earlier guest login or WeChat authorization lets the cash-out go
        // straight to AccountApi; an empty or null openId triggers authorization first.
        if (!TextUtils.isEmpty(openId)) {
            AccountApi.getInstance().applyCashOut(activity, openId, withDrawKey, callback);
        } else {
            // The cash-out request is sent from inside onSuccess, so it waits for the
            // authorization result; a cancel or error goes to the caller's callback instead, and
            // no cash-out is made.
            authorizeWeChat(activity, new WechatLoginCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    Logger.debug("微信登录成功：" + (bundle != null ? bundle.toString() : ""));
                    if (bundle != null) {
                        // Storing openId here lets later withdrawals skip authorization; a null
                        // bundle leaves the previous openId in place.
                        openId = bundle.getString("openid");
                    }
                    AccountApi.getInstance().applyCashOut(activity, openId, withDrawKey, callback);
                }

                @Override
                public void onCancel() {
                    Logger.info("微信登录取消");
                    // The caller's callback may be null, in which case the cancel or error is only
                    // logged.
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    Logger.error("微信登录失败：" + code + " | error：" + message);
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }
            });
        }
    }


    /**
     * 用来回调所有activity回调的解藕
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        JYSDK.getInstance().onNewIntent(intent);
    }

    /**
     * 用来回调所有activity回调的解藕
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        JYSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 用来回调所有activity回调的解藕
     *
     * @param savedInstanceState
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        JYSDK.getInstance().onSaveInstanceState(savedInstanceState);
    }

    /**
     * 用来回调所有activity回调的解藕
     */
    public void onStart() {
        JYSDK.getInstance().onStart();
    }


    /**
     * 用来回调所有activity回调的解藕
     */
    public void onResume() {
        JYSDK.getInstance().onResume();
    }

    /**
     * 用来回调所有activity回调的解藕
     *
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle methods here keep no state and forward each event one-to-one to the
        // SDK.
        JYSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * 用来回调所有activity回调的解藕
     */
    public void onPause() {
        JYSDK.getInstance().onPause();
    }

    /**
     * 用来回调所有activity回调的解藕
     */
    public void onRestart() {
        JYSDK.getInstance().onRestart();
    }

    /**
     * 用来回调所有activity回调的解藕
     */
    public void onStop() {
        JYSDK.getInstance().onStop();
    }

    /**
     * 用来回调所有activity回调的解藕
     */
    public void onBackPressed() {
        JYSDK.getInstance().onBackPressed();
    }

    /**
     * 用来回调所有activity回调的解藕
     */
    public void onDestroy() {
        JYSDK.getInstance().onDestroy();
    }

    /**
     * 用来回调所有activity回调的解藕
     *
     * @param hasFocus
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        JYSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Answers whether this is a first login by asking AccountApi whether no user is logged in.
     */
    public boolean isFirstLogin() {
        return AccountApi.getInstance().isNotLoggedIn();
    }


    /**
     * 负责代理登录回调
     */
    private class AccountCallbackProxy implements GuestLoginCallback {

        /**
         * The caller's callback; it may be null, in which case results only update the manager's
         * state.
         */
        private GuestLoginCallback listener;

        public AccountCallbackProxy(GuestLoginCallback listener) {

            this.listener = listener;
        }

        /**
         * Errors pass straight through and leave userInfo and openId untouched.
         */
        @Override
        public void onError(int code, String errMsg) {
            if (listener != null) {
                listener.onError(code, errMsg);
            }
        }

        @Override
        public void onSuccess(UserInfo2 userInfo) {
            // userInfo is overwritten even with null, but openId is only replaced when a user is
            // present, so a null success keeps the old openId.
            SdkManager.this.userInfo = userInfo;
            if (userInfo != null) {
                openId = userInfo.getWxOpenId();
            }
            if (listener != null) {
                listener.onSuccess(userInfo);
            }
        }
    }


    /**
     * 上报事件
     *
     * @param extra 参数
     */
    public void sendEvent(String key, Map<String, String> extra) {
        JYSDK.getInstance().sendEvent(key, extra);
    }

    /**
     * 设置游戏的Activity
     *
     * @param activity activity
     */
    public void setActivity(AppActivity activity) {
        // Held as a WeakReference so that the singleton, which lives as long as the process, does
        // not keep a destroyed activity reachable.
        this.activity = new WeakReference<>(activity);
    }

    public void hideBanner(String position) {
        JYSDK.getInstance().hideBanner(position);
    }

    /**
     * 设置全局监听
     *
     * @param listener
     */
    public void setGlobalListener(SDKGlobalListener listener) {
        // The listener is registered with JYSDK only and is not stored in this manager.
        JYSDK.getInstance().initSDKGlobalListener(listener);
    }

    public void showRewardVideo(Activity activity, String scenarioId, RewardVideoListener listener) {
        JYSDK.getInstance().showRewardVideo(activity, scenarioId, listener);
    }

    /**
     * 增加用户金币的接口
     *
     * @param activity
     * @param coin
     * @param getCoinWay
     */
    public void addCoin(final Activity activity, String coin, String getCoinWay, final AddCoinCallback callback) {
        // coin and getCoinWay stay strings and go to AccountApi.increaseCoin unchanged.
        AccountApi.getInstance().increaseCoin(activity, coin, getCoinWay, callback);
    }

    /**
     * 开始游戏加载日志上报
     */
    public void sendLoadingStart() {
        // The fixed event names bi_loading_start and bi_loading_end are what tell start and end
        // apart in the same sendLoadingLog call.
        JYSDK.getInstance().sendLoadingLog("bi_loading_start");
    }

    /**
     * 游戏加加载结束上报
     */
    public void sendLoadingEnd() {
        JYSDK.getInstance().sendLoadingLog("bi_loading_end");
    }

    /**
     * 进入游戏时的日志上报
     */
    public void sendGameLogin() {
        // User id and create time are filled only after a login through guestLogin has
        // succeeded. Before that, an empty game info object is sent.
        JYGameInfo gameInfo = new JYGameInfo();
        // With userInfo from a guest login whose username is "u1", the game info carries user id
        // "u1" and that user's create time.
        if (userInfo != null) {
            gameInfo.setUser_id(userInfo.getUsername());
            gameInfo.setUser_create_time(userInfo.getCreateTime());
        }
        JYSDK.getInstance().sendGameLoginLog(gameInfo);
    }


}
