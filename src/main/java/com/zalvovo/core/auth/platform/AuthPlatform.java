package com.zalvovo.core.auth.platform;

/**
 * 第三方授权平台（授权策略），由AuthConfigBuilder.build()登记到platforms
 */
public interface AuthPlatform {
}
