/*
 * Shows a full-screen translucent dialog with one centered guest-login button that sends a signed
 * login request when clicked. A click adds a spinner, locks the button and calls requestLogin. The
 * HTTP callbacks always clear the spinner and re-enable the button first. On success the response
 * is parsed into a UserInfo, stored as the current user and reported to the listener as a
 * UserData, and the dialog is dismissed; otherwise a failure code goes to the listener. One shared
 * instance is built on the SDK's context activity, and dismiss clears it.
 */
package com.synono.sdk.openapi.union;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.helper.UserHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.base.open.utils.ConvertUtils;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginDialog extends Dialog {

    /**
     * Shared dialog; dismiss sets it back to null, so the next getInstance call builds a new
     * dialog.
     */
    public static volatile LoginDialog instance;

    public RelativeLayout rootLayout;
    public Button loginButton;

    public ProgressBar progressBar;

    public LoginListener loginListener;

    /**
     * Returns the shared dialog, creating it on JYSDK's current context activity when none exists;
     * it does not show the dialog.
     */
    public static LoginDialog getInstance() {
        if (instance == null) {
            synchronized (LoginDialog.class) {
                instance = new LoginDialog(JYSDK.getInstance().getContextActivity());
            }
        }
        return instance;
    }

    /**
     * Both back-key cancel and outside-touch cancel are off, so the dialog stays up until dismiss
     * is called, which this class does only after a successful login.
     */
    public LoginDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView(context);
    }

    private void initView(Context context) {
        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(Color.parseColor("#90000000"));
        loginButton = new Button(context);
        loginButton.setTextSize(14);
        loginButton.setText("游客登录");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes are given in dp and converted to pixels for the device density, giving a fixed 120
        // by 48 dp button centered in the root layout.
        layoutParams.height = ConvertUtils.dipToPx(context, 48);
        layoutParams.width = ConvertUtils.dipToPx(context, 120);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootLayout.addView(loginButton, layoutParams);
        // The root layout fills the whole dialog window, so its background covers the screen
        // behind the button.
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loginButton.setOnClickListener(v -> {
            onLoginClick(context, v);
        });
    }

    /**
     * Login type 6 is what requestLogin puts in the type field; the button stays unclickable until
     * one of the HTTP callbacks calls hideLoading.
     */
    private void onLoginClick(Context context, View view) {
        // 展示自定义等待框
        showLoading();
        // 禁止用户点击，防止重复登录
        loginButton.setClickable(false);
        // 开始登录
        requestLogin(context, 6);
    }

    /**
     * Adds a 24 dp spinner centered over the layout only when none exists, so repeated calls do
     * not stack spinners; resetState removes it and nulls the field so the next click creates a
     * new one.
     */
    private void showLoading() {
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = ConvertUtils.dipToPx(getContext(), 24);
            layoutParams.width = ConvertUtils.dipToPx(getContext(), 24);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            if (rootLayout != null) {
                rootLayout.addView(progressBar, layoutParams);
            }
        }
    }

    /**
     * Every identity and credential field is sent blank, and only type carries the argument. The
     * pid from SDK config, the device uuid, a timestamp and an MD5 sign over pid, uuid, a fixed
     * string and that timestamp are then added. The server answer arrives in exactly one of the
     * three callbacks below.
     */
    private void requestLogin(Context context, int loginType) {
        // 通用参数
        Map<String, String> map = new HashMap<>();
        // 登录参数
        map.put("open_id", "");
        map.put("union_id", "");
        map.put("nickname", "");
        map.put("avatar", "");
        map.put("type", String.valueOf(loginType));
        map.put("mobile", "");
        map.put("password", "");
        map.put("user_id", "");
        // PID
        String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
        // UUID
        String uuid = UUIDUtils.getUUID(context);
        // 时间戳
        long timeStamp = TimeUtils.getTimeStamp();
        // 签名 md5(pid + uuid + 密钥 + t)
        String sign = MD5Utils.getMD5Str(pid + uuid + "YOUR_SIGN_SALT" + timeStamp);
        // The t field carries the same timestamp value that went into the sign, so changing how
        // one is produced without the other makes them disagree.
        map.put("pid", pid);
        map.put("uuid", uuid);
        map.put("t", String.valueOf(timeStamp));
        map.put("sign", sign);
        BaseHttp.post("https://sdk-account.example/api/v2/account/account_login", map,null, new BaseHttp.DataCallBack() {

            @Override
            public void requestFailure(int code, String msg) {
                // 网络请求失败
                LogUtils.e("POST请求失败：" + code + " | " + msg);
                // HTTP failures pass the transport code and message to the listener unchanged.
                hideLoading(LoginDialog.this);
                if (getLoginListener(LoginDialog.this) != null)
                    getLoginListener(LoginDialog.this).onLoginFailure(code, msg);
            }

            @Override
            public void requestNoConnect(String method, String url, String params) {
                // 网络连接失败
                LogUtils.e("POST请求网络错误");
                // A missing connection is reported with the fixed code 1001.
                hideLoading(LoginDialog.this);
                if (getLoginListener(LoginDialog.this) != null)
                    getLoginListener(LoginDialog.this).onLoginFailure(1001, "网络连接失败");
            }

            @Override
            public void requestSuccess(String result) {
                // 请求成功
                LogUtils.d("POST请求成功");
                hideLoading(LoginDialog.this);
                // Success needs code equal to the string "0" and a data object that parses to a
                // non-empty map. Only then is the user stored, onLoginSuccess called and the
                // dialog dismissed; the return keeps the failure report below from also firing.
                if (!TextUtils.isEmpty(result)) {
                    Map<String, String> resultMap = JsonUtils.getKeyMap(result);
                    String codeText = resultMap.get("code");
                    if ("0".equals(codeText) && resultMap.containsKey("data")) {
                        Map<String, String> userMap = JsonUtils.getKeyMap(resultMap.get("data"));
                        if (!userMap.isEmpty()) {
                            UserInfo userInfo = buildUserInfo(loginType, userMap);
                            UserHelper.getInstance().setCurrentUserInfo(userInfo);
                            if (getLoginListener(LoginDialog.this) != null)
                                getLoginListener(LoginDialog.this).onLoginSuccess(toUserData(userInfo));
                            LoginDialog.this.dismiss();
                            return;
                        }
                    }
                    // Any other response ends here. A missing or non-numeric code is reported as
                    // -1; for example, code "0" with an empty data object falls through and is
                    // reported as onLoginFailure(0, msg).
                    int code = -1;
                    try {
                        code = Integer.parseInt(codeText);
                    } catch (Exception e) {
                        LogUtils.e("POST请求解析code失败：" + e.getMessage());
                    }
                    String msg = resultMap.get("msg");
                    if (getLoginListener(LoginDialog.this) != null)
                        getLoginListener(LoginDialog.this).onLoginFailure(code, msg);
                }
            }

        });
    }

    /**
     * Profile fields come from the nested user JSON inside data, and the token comes from data
     * itself. The numeric fields are parsed one after another inside a single try. If, say, age is
     * missing, then age, is_under_age and everything parsed after it stay 0, while account_type
     * keeps its value. The caller's login type and the current time are stamped in as local
     * fields.
     */
    public UserInfo buildUserInfo(int localLoginType, Map<String, String> map) {
        Map<String, String> user_map = JsonUtils.getKeyMap(map.get("user"));
        String userId = user_map.get("user_id");
        String mobile = user_map.get("mobile");
        String qqOpenId = user_map.get("qq_open_id");
        String wxOpenId = user_map.get("wx_open_id");
        String qqUnionId = user_map.get("qq_union_id");
        String wxUnionId = user_map.get("wx_union_id");
        String nickName = user_map.get("nickname");
        String avatar = user_map.get("avatar");
        String peopleId = user_map.get("people_id");
        String token = map.get("token");
        boolean accountType = false;
        int age = 0;
        int isUnderAge = 0;
        int realNameAuthStatus = 0;
        int mobileBindingStatus = 0;
        long lastLoginTime = 0;
        int loginTimes = 0;
        long createTime = 0;
        try {
            // account_type 1 becomes true; any other number becomes false.
            accountType = Integer.parseInt(user_map.get("account_type")) == 1;
            age = Integer.parseInt(user_map.get("age"));
            isUnderAge = Integer.parseInt(user_map.get("is_under_age"));
            realNameAuthStatus = Integer.parseInt(user_map.get("real_name_auth_status"));
            mobileBindingStatus = Integer.parseInt(user_map.get("mobile_bind_status"));
            lastLoginTime = Long.parseLong(user_map.get("last_login_time"));
            loginTimes = Integer.parseInt(user_map.get("login_times"));
            createTime = Long.parseLong(user_map.get("create_time"));
        } catch (Exception ignored) {
        }
        return UserInfo.Builder.create().setUserId(userId).setMobile(mobile).setQQOpenId(qqOpenId).setWXOpenId(wxOpenId).setQQUnionId(qqUnionId).setWXUnionId(wxUnionId)
                .setNickname(nickName).setAvatar(avatar).setAccountType(accountType).setAge(age).setIsUnderAge(isUnderAge).setRealNameAuthStatus(realNameAuthStatus)
                .setMobileBindingStatus(mobileBindingStatus).setLastLoginTime(lastLoginTime).setLoginTimes(loginTimes).setCreateTime(createTime)
                .setPeopleId(peopleId).setToken(token).setLocalLoginType(localLoginType)
                .setLocalLoginTime(System.currentTimeMillis()).build();
    }

    /**
     * Copies the public profile fields into a UserData; token, login times and timestamps are not
     * carried over, and the account type is taken from isVisitor(). A null userInfo gives a
     * UserData built with nothing set.
     */
    public UserData toUserData(UserInfo userInfo) {
        UserData userData = UserData.Builder.create().build();
        if (userInfo != null) {
            userData = UserData.Builder.create().setUserId(userInfo.getUserId()).setMobile(userInfo.getMobile()).setQQOpenId(userInfo.getQQOpenId())
                    .setWXOpenId(userInfo.getWXOpenId()).setQQUnionId(userInfo.getQQUnionId()).setWXUnionId(userInfo.getWXUnionId()).setNickname(userInfo.getNickName())
                    .setAvatar(userInfo.getAvatar()).setAccountType(userInfo.isVisitor()).setAge(userInfo.getAge()).setIsUnderAge(userInfo.getIsUnderAge())
                    .setRealNameAuthStatus(userInfo.getRealNameAuthStatus()).setMobileBindingStatus(userInfo.getMobileBindingStatus()).setPeopleId(userInfo.getPeopleId())
                    .build();
        }
        return userData;
    }

    /**
     * Static entry used by the HTTP callbacks; it only delegates to resetState on the given
     * dialog.
     */
    public static void hideLoading(LoginDialog dialog) {
        dialog.resetState();
    }

    /**
     * The listener is read again at each call, so one set after the request was sent still
     * receives the result; when it is null, results are dropped.
     */
    public static LoginListener getLoginListener(LoginDialog dialog) {
        return dialog.loginListener;
    }

    /**
     * Nulling progressBar after removing it is what lets showLoading add a fresh spinner on the
     * next click.
     */
    private void resetState() {
        if (loginButton != null) {
            loginButton.setClickable(true);
        }
        if (rootLayout != null && progressBar != null) {
            rootLayout.removeView(progressBar);
            progressBar = null;
        }
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Clearing the shared instance after closing makes getInstance build a new dialog, on the
     * then-current activity, next time.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }
}
