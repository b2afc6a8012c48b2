/*
 * Wraps the account backend for the game as one shared instance: it checks for an app upgrade and
 * handles guest login, user and game-data reads and writes, coin balance and increases, and
 * cash-out requests. Each public method builds a parameter map, signs it and calls the matching
 * request method inherited from AccountApiBase. That call's result is forwarded to the caller's
 * callback as a code and message on failure. The inherited userInfo is the shared state: login
 * sets it, and every later request reads username and token from it. Login should therefore run
 * first.
 */
package com.zalvovo.core.api;

import android.app.Activity;

import com.zalvovo.core.callback.AddCoinCallback;
import com.zalvovo.core.callback.GetCoinCallback;
import com.zalvovo.core.callback.GuestLoginCallback;
import com.zalvovo.core.callback.ReadGameDataCallback;
import com.zalvovo.core.callback.SaveGameDataCallback;
import com.zalvovo.core.callback.WithdrawCallback;
import com.zalvovo.core.util.Logger;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.http.network.HttpResultObserver;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * <li><b>简介</b>：账户Api子类
 */
public class AccountApi extends AccountApiBase {
    /** 单例实例 */
    private volatile static AccountApi instance;

    /**
     * 获取单例
     */
    public static AccountApi getInstance() {
        // Double-checked locking: the first null test skips the lock once the instance exists, and
        // the second test inside the lock stops two threads from each creating one; the volatile
        // field makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (AccountApi.class) {
                if (instance == null) {
                    instance = new AccountApi();
                }
            }
        }

        return instance;
    }

    /**
     * 检测App升级
     */
    public void checkAppUpgrade(final Activity activity) {
        if (activity != null) {
            // A null activity makes the whole upgrade check a silent no-op, since uuid, version
            // info and package name all need it.
            Map<String, String> params = new HashMap<>();
            // 获取设备uuid
            String uuid = JYSDK.getInstance().getUUID(activity);
            // 获取sdk的pid值
            String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
            // 当前时间，精确到秒
            String t = String.valueOf(System.currentTimeMillis() / 1000);
            // 游戏渠道编号
            String channelCode = SDKConfigHelper.getInstance().getSDKConfigValue("channel");
            // 生成签名
            String sign = MD5Utils.getMD5Str(pid + "YOUR_SDK_SIGN_SALT" + t);

            // This request is signed here rather than through signParams: t is in seconds and the
            // MD5 input is pid, then salt, then t, while signParams uses milliseconds and pid, t,
            // salt.
            params.put("uuid", uuid);
            params.put("pid", pid);
            params.put("t", t);
            // The installed version code, version name, package and channel are sent so the server
            // can decide which upgrade, if any, applies to this build.
            params.put("version_code", String.valueOf(AppUtils.getVersionCode(activity)));
            params.put("version_name", AppUtils.getVersionName(activity));
            params.put("package", activity.getPackageName());
            params.put("channel_code", channelCode);
            params.put("sign", sign);

            checkVersion(params, new HttpResultObserver<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> response) {
                    Logger.debug(String.format("检测App更新成功：%s", response.toString()));
                    // buildUpgradeInfo returns null when no prompt is due, the server version is
                    // not newer, or any field fails to parse, so a null here simply means stay
                    // quiet.
                    UpgradeInfo upgradeInfo = buildUpgradeInfo(activity, response);
                    // 是否要更新
                    if (upgradeInfo != null) {
                        // Showing the prompt and downloading are left to the SDK; this class only
                        // decides whether to ask.
                        JYSDK.getInstance().appUpgrade(activity, upgradeInfo);
                    }
                }

                @Override
                public void onFailure(int code, Throwable throwable) {
                    Logger.error(String.format("检测App更新失败：code：%s | error：%s", code, throwable.getMessage()));
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * 查询用户金币
     */
    public void queryCoinBalance(Activity activity, final GetCoinCallback callback) {
        // Before login, userInfo is null, so username and token are left out; the request is still
        // signed and sent, and the server's answer goes to the callback.
        Map<String, String> params = new HashMap<>();

        if (userInfo != null) {
            params.put("username", userInfo.getUsername());
            params.put("token", userInfo.getToken());
        }

        // signParams adds uuid, pid, t and sign to this same map, and getCoinBalance adds the
        // Bearer header when an auth value is known.
        getCoinBalance(signParams(params), new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                if (callback != null) {
                    callback.onError(code, throwable.getMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 登录游客
     */
    public void login(Activity activity, final GuestLoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Guest login sends only the signing fields: the empty map leaves uuid, pid, t and sign as
        // the whole request.
        login(signParams(params), new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                // Replaces the shared userInfo that every later request reads. parseUserInfo never
                // returns null, so even a sparse response yields an object, and a failed login
                // leaves the previous userInfo in place.
                userInfo = parseUserInfo(response);
                if (callback != null) {
                    callback.onSuccess(userInfo);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                if (callback != null) {
                    callback.onError(code, throwable.getMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 查询用户
     */
    public void queryUser(Activity activity, final ReadGameDataCallback callback) {
        Map<String, String> params = new HashMap<>();

        if (userInfo != null) {
            params.put("username", userInfo.getUsername());
            params.put("token", userInfo.getToken());
        }

        // The raw response map is handed to the callback unparsed; userInfo is not refreshed from
        // it.
        getUser(signParams(params), new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                if (callback != null) {
                    callback.onError(code, throwable.getMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 保存游戏数据
     */
    public void saveGameData(Activity activity, String gameData, final SaveGameDataCallback callback) {
        Map<String, String> params = new HashMap<>();

        if (userInfo != null) {
            params.put("username", userInfo.getUsername());
            params.put("token", userInfo.getToken());
        }

        // gameData is added as given, after the identity fields, so it is sent alongside username
        // and token.
        params.put("gameData", gameData);

        // Sent as a POST through updateUser; on success the callback receives no data, only the
        // signal that the save went through.
        updateUser(signParams(params), new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                if (callback != null) {
                    callback.onError(code, throwable.getMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 增加金币
     */
    public void increaseCoin(Activity activity, String coin, String reason, final AddCoinCallback callback) {
        Map<String, String> params = new HashMap<>();

        if (userInfo != null) {
            params.put("username", userInfo.getUsername());
            params.put("token", userInfo.getToken());
        }

        // coin and reason pass through as strings unchanged; any checking of amount or format
        // happens outside this method.
        params.put("coin", coin);
        params.put("reason", reason);

        increaseCoin(signParams(params), new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                if (callback != null) {
                    callback.onError(code, throwable.getMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 申请提现
     */
    public void applyCashOut(Activity activity, String wxOpenId, String withDrawKey, final WithdrawCallback callback) {
        Map<String, String> params = new HashMap<>();

        if (userInfo != null) {
            params.put("username", userInfo.getUsername());
            params.put("token", userInfo.getToken());
        }

        params.put("wx_open_id", wxOpenId);
        params.put("withDrawKey", withDrawKey);

        // wx_open_id and withDrawKey are sent with the usual identity and signing fields as a
        // POST; the response map goes to the callback as is.
        applyCashOut(signParams(params), new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                if (callback != null) {
                    callback.onError(code, throwable.getMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 判断是否未登录游客
     */
    public boolean isNotLoggedIn() {
        // A loginTimes of 0 also counts as not logged in; parseUserInfo yields 0 when login_times
        // is missing or unparsable, so a malformed login response reads as logged out.
        if (userInfo == null || userInfo.getLoginTimes() == 0) {
            return true;
        }

        return false;
    }
}
