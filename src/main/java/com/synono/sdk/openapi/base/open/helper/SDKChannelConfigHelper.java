/*
 * Loads the channel section of the SDK configuration into a string map when the eager instance is
 * created at class load, then answers lookups by key.
 */
package com.synono.sdk.openapi.base.open.helper;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.union.BaseConfig;

import java.util.Map;

public class SDKChannelConfigHelper extends BaseConfig {
    public static volatile SDKChannelConfigHelper helper = new SDKChannelConfigHelper();
    public final Map<String, String> sdkChannelConfigMap;

    public SDKChannelConfigHelper() {
        // 初始化
        sdkChannelConfigMap = new ArrayMap<>();
        // 读取渠道配置信息
        if (jyConfigMap != null && !jyConfigMap.isEmpty()) {
            // jyConfigMap is inherited from BaseConfig. Its "channel" entry is JSON text that
            // JsonUtils.getKeyMap turns into key/value pairs. A missing entry or an empty parse
            // result leaves sdkChannelConfigMap empty.
            String channel = jyConfigMap.get("channel");
            final Map<String, String> map = JsonUtils.getKeyMap(channel);
            if (map != null && !map.isEmpty()) {
                // 渠道配置信息解析完毕
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (sdkChannelConfigMap != null) {
                        sdkChannelConfigMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    public static SDKChannelConfigHelper getInstance() {
        return helper;
    }

    /**
     * Returns null when the key is null or empty, when no channel config was loaded, or when the
     * key is absent.
     */
    public final String getSDKChannelConfigValue(String key) {
        if (sdkChannelConfigMap != null && !sdkChannelConfigMap.isEmpty() && !TextUtils.isEmpty(key)) {
            return sdkChannelConfigMap.get(key);
        }
        return null;
    }
}
