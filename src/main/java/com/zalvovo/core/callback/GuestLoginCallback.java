package com.zalvovo.core.callback;

import com.zalvovo.core.userinfo.UserInfo2;

/**
 * 游客登录回调
 */
public interface GuestLoginCallback {
    /**
     * 游客登录成功
     *
     * @param result 登录成功信息
     */
    void onSuccess(UserInfo2 result);

    /**
     * 游客登录失败
     *
     * @param errorCode 错误码
     * @param error     错误信息
     */
    void onError(int errorCode, String error);
}
