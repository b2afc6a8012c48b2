/*
 * Holds process-wide authorization settings in one shared builder and starts an authorization.
 * setWxAppId, setPid and setStrategy fill the builder, and build replaces the registered platform
 * list with the chosen strategy. with(context).setType(...).start(callback) writes the type and
 * callback into static fields and then opens AuthActivity, whose session reads them back, so the
 * latest start wins.
 */
package com.zalvovo.core.auth.platform;

import android.content.Context;
import android.content.Intent;

import com.zalvovo.core.auth.AuthActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权配置：微信appId、pid和授权策略；with(context)发起一次授权
 */
public class AuthConfigBuilder {

    /**
     * build()登记的授权平台，AuthActivity从中取微信授权
     */
    public static final List<AuthPlatform> platforms = new ArrayList<>();

    private static final AuthConfigBuilder instance = new AuthConfigBuilder();

    /**
     * 当前授权的类型和回调，由AuthActivity的会话取用
     */
    static int type;
    static AuthCallback callback;

    String wxAppId;
    String pid;
    private AuthPlatform strategy;

    public static AuthConfigBuilder getInstance() {
        return instance;
    }

    public AuthConfigBuilder setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public AuthConfigBuilder setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public AuthConfigBuilder setStrategy(AuthPlatform strategy) {
        this.strategy = strategy;
        return this;
    }

    public void build() {
        // Clearing first keeps at most one platform in the list; a strategy that was never set is
        // added as null.
        platforms.clear();
        platforms.add(strategy);
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    /**
     * 一次授权请求
     */
    public static class Request {
        private final Context context;
        private int type;

        Request(Context context) {
            this.context = context;
        }

        public Request setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * 打开AuthActivity进行授权，结果交给callback
         */
        public void start(AuthCallback callback) {
            // Statics, not intent extras, carry the request, so a second start before the session
            // reads them overwrites the first one's type and callback.
            AuthConfigBuilder.type = type;
            AuthConfigBuilder.callback = callback;
            context.startActivity(new Intent(context, AuthActivity.class));
        }
    }
}
