/*
 * Starts a third-party authorization through AuthConfigBuilder and turns its outcome into calls on
 * a WechatLoginCallback. On success the user's profile fields are copied into a Bundle and handed
 * over. Errors pass through with their code and message, and cancellation passes through
 * unchanged. A null callback is allowed, and the outcome is then dropped; only the success path is
 * logged.
 */
package com.zalvovo.core.auth;

import android.content.Context;
import android.os.Bundle;

import com.zalvovo.core.auth.platform.AuthCallback;
import com.zalvovo.core.auth.platform.AuthConfigBuilder;
import com.zalvovo.core.auth.platform.WeChatUserInfo;
import com.zalvovo.core.callback.WechatLoginCallback;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

public class AuthManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private volatile static AuthManager instance = new AuthManager();

    public static AuthManager getInstance() {
        return instance;
    }

    public void login(Context context, final WechatLoginCallback callback) {
        LogUtils.d("本地信息解析失败，或者为空，触发第三方授权登录");
        AuthConfigBuilder.with(context)
                .setType(121)
                .start(new AuthCallback() {

                    @Override
                    public void onLoginSuccess(WeChatUserInfo wXUserInfo) {
                        LogUtils.d("微信登录成功：" + wXUserInfo.rawJson);
                        // Keys use the lowercase response names rather than the field names, e.g.
                        // headImgUrl is stored under headimgurl. A field still at its default
                        // arrives as an empty string, not null.
                        Bundle arg = new Bundle();
                        arg.putString("openid", wXUserInfo.openId);
                        arg.putString("unionid", wXUserInfo.unionId);
                        arg.putString("nickname", wXUserInfo.nickname);
                        arg.putString("sex", wXUserInfo.sex);
                        arg.putString("country", wXUserInfo.country);
                        arg.putString("province", wXUserInfo.province);
                        arg.putString("city", wXUserInfo.city);
                        arg.putString("headimgurl", wXUserInfo.headImgUrl);
                        if (callback != null) {
                            callback.onSuccess(arg);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (null != callback) {
                            callback.onCancel();
                        }
                    }
                });
    }
}
