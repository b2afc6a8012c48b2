/*
 * Declares the account and social operations of the SDK: user-module setup, login and logout,
 * role-level and game-entry reporting, account switching, opening a WeChat mini program, and
 * sharing to QQ, QQ Zone and WeChat chat or Moments. Apart from isLogined, nothing is returned.
 * The methods that report an outcome do so only through their listener argument.
 */
package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;
import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;

/**
 * The QQ share methods take the image as a URL string plus an invite text, while the WeChat ones
 * take a Bitmap.
 */
public interface UserBaseProxy {

    /**
     * 初始化用户模块
     */
    void initUser(Context application);

    /**
     * 用户登录状态
     */
    boolean isLogined();

    /**
     * 用户登录
     *
     * @param listener 登录回调
     */
    void login(Activity activity, LoginListener listener);

    /**
     * 用户注销登录
     *
     * @param listener 注销回调
     */
    void logout(Activity activity, LogoutListener listener);

    /**
     * 角色升级
     *
     * @param roleLevel 角色等级
     */
    void roleLevel(int roleLevel);

    /**
     * 切换账号
     */
    void switching();

    /**
     * The only method here with an OpenMiniProgramListener; appId and path name the target, and
     * the outcome arrives through the listener.
     */
    void openWXMiniProgram(Activity activity, String appId, String path, OpenMiniProgramListener listener);

    /**
     * 进入游戏
     */
    void enterGame(JYGameInfo gameInfo);

    /**
     * QQ分享
     */
    void shareQQ(Activity activity,String title,String content,String url,String imgUrl,String inviteContent,ShareListener listener);

    /**
     * QQ空间分享
     */
    void shareQQZone(Activity activity,String title,String content,String url,String imgUrl,String inviteContent,ShareListener listener);

    /**
     * 微信会话分享
     */
    void shareWX(Activity activity, String title, Bitmap bitmap, String content, String url, ShareListener listener);

    /**
     * 微信朋友圈分享
     */
    void shareWXTimeLine(Activity activity, String title, Bitmap bitmap, String content, String url, ShareListener listener);
}
