/*
 * Holds the request plumbing and decisions behind AccountApi: one method per backend endpoint, the
 * shared signing step, parsing a login response into UserInfo2, and deciding from a version-check
 * response whether to prompt an upgrade. The endpoint methods send GET or POST through
 * BaseApiManager. Those that need identity attach a Bearer header from the auth value in the
 * shared userInfo field, which subclasses set after login. Upgrade prompts are throttled by a
 * timestamp kept in SharedPreferences under a fixed key.
 */
package com.zalvovo.core.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.zalvovo.core.userinfo.UserInfo2;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.http.api.BaseApiManager;
import com.synono.sdk.openapi.base.open.http.network.HttpResultObserver;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.tgqcf.jingygame.com.R;

import java.util.Map;

/**
 * <li><b>简介</b>：账户Api方法基类
 */
public class AccountApiBase extends BaseApiManager  {
    /** 用户信息 */
    protected UserInfo2 userInfo;
    /** 保存上次提示升级时间key */
    private final String lastTipTimeKey = "sp_game_app_upgrade_last_tip_time";

    /**
     * 构建App升级信息
     */
    protected UpgradeInfo buildUpgradeInfo(Activity activity, Map<String, String> response) {
        // Returning null here means no prompt and leaves the stored last-prompt time untouched.
        if (activity == null || response == null || response.isEmpty()) {
            return null;
        }

        UpgradeInfo upgradeInfo = null;
        // Every parse below sits in this try: a missing or non-numeric tip_interval, file_size,
        // update_time, force_update or auto_install throws, is logged, and makes the method return
        // null.
        try {
            // A value that is not positive falls back to the app's launcher icon when the info is
            // built.
            int iconId = ResourcesUtils.getDrawableId(activity, "jy_game_app_icon");
            // 提示更新的版本
            String versionName = response.get("version_name");
            // App当前版本
            String curVersionName = AppUtils.getVersionName(activity);
            // 强制更新的版本
            String forceUpdate = response.get("force_update_version");
            // 获取上次提示升级间隔（分钟）
            int tipInterval = Integer.parseInt(response.get("tip_interval"));
            // 获取上次提示时间
            long lastTipTime = SPUtils.getInstance(activity).getLong(lastTipTimeKey, 0L);

            // 默认禁止提示
            boolean isTip = false;
            // 提示升级间隔不大于0，则自动允许提示
            if (tipInterval <= 0) {
                isTip = true;
            } else {
                // 判断距离上次提示时间是否超过预定
                long interval = (System.currentTimeMillis() - lastTipTime) / (60 * 1000);
                // Minutes since the last prompt, by integer division. With no saved time,
                // lastTipTime is 0, so the first check always passes. With tip_interval 30 and a
                // prompt 45 minutes ago, 45 >= 30 allows another.
                if (interval >= tipInterval) {
                    // 允许提示
                    isTip = true;
                }
            }

            if (isTip) {
                if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(curVersionName)) {
                    // 默认情况下要提示更新
                    boolean isForceTipUpdate = true;
                    // 存在强制更新版本，则只有在匹配版本中才提示更新，否则默认不提示
                    String[] forceArr = null;
                    // A non-empty force_update_version limits prompting to listed versions. For
                    // "1.0.0,1.0.1" with current 1.0.1 the prompt is allowed, but with current
                    // 1.0.2 it is not. Entries must match exactly, as nothing is trimmed.
                    if (!TextUtils.isEmpty(forceUpdate)) {
                        isForceTipUpdate = false;
                        forceArr = forceUpdate.split(",");
                    }

                    if (forceArr != null) {
                        for (String str : forceArr) {
                            // 判断存在匹配版本，则允许提示更新
                            if (curVersionName.equals(str)) {
                                isForceTipUpdate = true;
                                break;
                            }
                        }
                    }

                    // 对比版本，新版本 > 旧版本，则提示更新（各段补零到同一宽度再比较）
                    String[] versionArray = versionName.split("\\.");
                    // Each dot-separated part is left-padded with zeros to eight characters so
                    // string comparison follows numeric order: 1.2.10 becomes 00000001 00000002
                    // 00000010, and 1.2.9 ends in 00000009, so 1.2.10 is newer. With a shared
                    // prefix the longer string wins, so 1.2.0 counts as newer than 1.2.
                    String[] oldVersionArray = curVersionName.split("\\.");
                    StringBuilder newVersionBuilder = new StringBuilder();
                    StringBuilder oldVersionBuilder = new StringBuilder();

                    for (String version : versionArray) {
                        // %8s only pads; a part longer than eight characters is kept whole and
                        // shifts the alignment of later parts.
                        newVersionBuilder.append(String.format("%8s", version).replace(' ', '0'));
                    }

                    for (String version : oldVersionArray) {
                        oldVersionBuilder.append(String.format("%8s", version).replace(' ', '0'));
                    }

                    // 允许提示，并且新版本号大于当前版本号
                    if (isForceTipUpdate && newVersionBuilder.toString().compareTo(oldVersionBuilder.toString()) > 0) {
                        // 构建App升级信息
                        upgradeInfo = UpgradeInfo.Builder.create()
                                .setTitle(response.get("title"))
                                .setVersionName(response.get("version_name"))
                                .setFileSize(Float.parseFloat(response.get("file_size")))
                                .setPublishTime(Long.parseLong(response.get("update_time")))
                                .setUpgradeContent(response.get("content"))
                                .setForcedUpgrade(Integer.parseInt(response.get("force_update")) == 1)
                                .setApkFileMD5(response.get("apk_md5"))
                                .setDownloadURL(response.get("download_url"))
                                .setAutoInstallApk(Integer.parseInt(response.get("auto_install")) == 1)
                                .setIconId(iconId > 0 ? iconId : R.mipmap.ic_launcher)
                                .setShowNotification(true)
                                .build();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The timestamp is saved only when an upgrade was actually built, so the interval runs
        // from the last real prompt, not the last check.
        if (upgradeInfo != null) {
            // 更新上次提示时间
            SPUtils.getInstance(activity).putLong(lastTipTimeKey, System.currentTimeMillis());
        }

        return upgradeInfo;
    }

    /**
     * 接口请求参数签名
     */
    protected Map<String, String> signParams(Map<String, String> params) {
        // The map is changed in place and returned; a null map is returned as null unsigned.
        if (params != null) {
            // 获取设备uuid
            String uuid = JYSDK.getInstance().getUUID(JYSDK.getInstance().getContextActivity());
            // 获取sdk的pid值
            String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
            // 当前时间，精确到毫秒
            String t = String.valueOf(System.currentTimeMillis());
            // 生成签名
            String sign = MD5Utils.getMD5Str(pid + t + "YOUR_APP_SIGN_SALT");

            // These keys overwrite any caller values of the same name. The sign is built from pid,
            // t and the salt only.
            params.put("uuid", uuid);
            params.put("pid", pid);
            params.put("t", t);
            params.put("sign", sign);
        }

        return params;
    }

    /**
     * 检测版本更新
     */
    protected void checkVersion(Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        // Sent as a GET without extra headers; the caller has already signed the parameters.
        String url = "https://sdk.service.example/api/v1/version/check";
        createHttpGetObservable(url, params, null, observer);
    }

    /**
     * 登录游客
     */
    protected void login(Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        // No Authorization header: login is the step that obtains the auth value later requests
        // use.
        String url = "https://api.game.example/api/v1/login";
        createHttpGetObservable(url, params, null, observer);
    }

    /**
     * 解析用户信息
     */
    protected UserInfo2 parseUserInfo(Map<String, String> response) {
        // Defaults used when response is null; map.get on a present response returns null for
        // missing keys, not these empty strings.
        String username = "";
        String wxOpenId = "";
        String token = "";
        String auth = "";
        String ext = "";
        long createTime = 0;
        long loginTimes = 0;
        long lastLoginTime = 0;

        if (response != null) {
            username = response.get("username");
            wxOpenId = response.get("wx_open_id");
            token = response.get("token");
            auth = response.get("auth");
            ext = response.get("ext");

            // All three parses share one try, so a bad create_time also leaves loginTimes and
            // lastLoginTime at 0.
            try {
                createTime = Long.parseLong(response.get("create_time"));
                loginTimes = Long.parseLong(response.get("login_times"));
                lastLoginTime = Long.parseLong(response.get("last_login_time"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Always returns a new object, even for a null response.
        return UserInfo2.Builder.create()
                .setUsername(username)
                .setCreateTime(createTime)
                .setLoginTimes(loginTimes)
                .setLastLoginTime(lastLoginTime)
                .setWxOpenId(wxOpenId)
                .setToken(token)
                .setAuth(auth)
                .setExt(ext)
                .build();
    }

    /**
     * 获取用户
     */
    protected void getUser(Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        String url = "https://api.game.example/api/v1/user";
        Map<String, String> heads = new ArrayMap<>();

        // The Bearer header is added only once a login has supplied a non-empty auth; before that
        // the request goes out with an empty header map.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAuth())) {
            heads.put("Authorization", "Bearer " + userInfo.getAuth());
        }

        createHttpGetObservable(url, params, heads, observer);
    }

    /**
     * 更新用户
     */
    protected void updateUser(Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        String url = "https://api.game.example/api/v1/user";
        Map<String, String> heads = new ArrayMap<>();

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAuth())) {
            heads.put("Authorization", "Bearer " + userInfo.getAuth());
        }

        // Same endpoint as getUser but sent as a POST, which is what makes it an update.
        createHttpPostObservable(url, params, heads, observer);
    }

    /**
     * 获取余额
     */
    protected void getCoinBalance(Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        String url = "https://api.game.example/api/v1/coin/coin_balance";
        Map<String, String> heads = new ArrayMap<>();

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAuth())) {
            heads.put("Authorization", "Bearer " + userInfo.getAuth());
        }

        // Balance is read with a POST, unlike getUser, which reads with a GET.
        createHttpPostObservable(url, params, heads, observer);
    }

    /**
     * 增加金币
     */
    protected void increaseCoin(Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        String url = "https://api.game.example/api/v1/coin/increase";
        Map<String, String> heads = new ArrayMap<>();

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAuth())) {
            heads.put("Authorization", "Bearer " + userInfo.getAuth());
        }

        // Header rule matches the other identity endpoints: Bearer auth only when known.
        createHttpPostObservable(url, params, heads, observer);
    }

    /**
     * 申请提现
     */
    protected void applyCashOut(Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        String url = "https://api.game.example/api/v1/withdraw/apply_cash_out";
        Map<String, String> heads = new ArrayMap<>();

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAuth())) {
            heads.put("Authorization", "Bearer " + userInfo.getAuth());
        }

        // Cash-out goes as a POST with the same optional Bearer header as the other identity
        // endpoints.
        createHttpPostObservable(url, params, heads, observer);
    }
}
