/*
 * Supplies the authorization strategy used by default: a new WeChat login platform on each call.
 */
package com.zalvovo.core.auth.strategy;

import com.zalvovo.core.auth.platform.AuthPlatform;
import com.zalvovo.core.auth.platform.WeChatAuth;

/**
 * 授权策略工厂
 */
public class AuthStrategyFactory {

    /**
     * 默认策略：微信授权
     */
    public static AuthPlatform createDefault() {
        return new WeChatAuth();
    }
}
