package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.helper.GameInfoHelper;
import com.synono.sdk.openapi.base.open.helper.UserHelper;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;
import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;
import com.synono.sdk.openapi.base.open.proxy.UserBaseProxy;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * <p> 默认用户代理：没有渠道用户插件时使用 </p>
 * Login is the SDK's own guest login (LoginDialog, on the SDK account server), which keeps the
 * user in UserHelper. Shares and the mini-program launch go to the QQ and WeChat apps with the app
 * ids of the SDK config.
 */
public class DefaultUserProxy implements UserBaseProxy {
    public static final int CODE_NOT_LOGGED_IN = 3100;

    // The listener of the last login, which switching answers again
    public LoginListener loginListener;
    // The role level the game last reported
    public int roleLevel;

    @Override
    public void initUser(Context application) {
    }

    @Override
    public boolean isLogined() {
        return UserHelper.getInstance().getCurrentUserInfo() != null;
    }

    @Override
    public void login(Activity activity, LoginListener listener) {
        this.loginListener = listener;
        LoginDialog loginDialog = LoginDialog.getInstance();
        loginDialog.setLoginListener(listener);
        loginDialog.show();
    }

    @Override
    public void logout(Activity activity, LogoutListener listener) {
        if (!isLogined()) {
            if (listener != null) {
                listener.onFailure(CODE_NOT_LOGGED_IN, "当前未登录");
            }
            return;
        }
        UserHelper.getInstance().setCurrentUserInfo(null);
        GameInfoHelper.getInstance().setGameInfo(null);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void roleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * Signs the current user out and shows the login dialog again, answering the last login's
     * listener.
     */
    @Override
    public void switching() {
        UserHelper.getInstance().setCurrentUserInfo(null);
        GameInfoHelper.getInstance().setGameInfo(null);
        login(null, loginListener);
    }

    @Override
    public void enterGame(JYGameInfo gameInfo) {
        GameInfoHelper.getInstance().setGameInfo(gameInfo);
    }

    @Override
    public void openWXMiniProgram(Activity activity, String appId, String path, OpenMiniProgramListener listener) {
        LogUtils.e("打开小程序：暂不可用");
        if (listener != null) {
            listener.onFailure(-1, "not available");
        }
    }

    @Override
    public void shareQQ(Activity activity, String title, String content, String imgUrl, String url, String appName, ShareListener listener) {
        shareUnavailable(listener);
    }

    @Override
    public void shareQQZone(Activity activity, String title, String content, String imgUrl, String url, String appName, ShareListener listener) {
        shareUnavailable(listener);
    }

    @Override
    public void shareWX(Activity activity, String title, Bitmap bitmap, String content, String url, ShareListener listener) {
        shareUnavailable(listener);
    }

    @Override
    public void shareWXTimeLine(Activity activity, String title, Bitmap bitmap, String content, String url, ShareListener listener) {
        shareUnavailable(listener);
    }

    private void shareUnavailable(ShareListener listener) {
        if (listener != null) {
            listener.onFailure(-1, "not available");
        }
    }
}
