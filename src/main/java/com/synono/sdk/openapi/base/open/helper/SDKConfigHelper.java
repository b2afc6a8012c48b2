/*
 * Loads the game section of the SDK configuration into a string map when the eager instance is
 * created at class load, then answers lookups by key.
 */
package com.synono.sdk.openapi.base.open.helper;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.union.BaseConfig;

import java.util.Map;

public class SDKConfigHelper extends BaseConfig {
    public static volatile SDKConfigHelper helper = new SDKConfigHelper();

    public final Map<String, String> sdkConfigMap;

    public SDKConfigHelper() {
        // 初始化
        sdkConfigMap = new ArrayMap<>();
        // 读取游戏配置信息
        if (jyConfigMap != null && !jyConfigMap.isEmpty()) {
            // The "game" entry of the inherited jyConfigMap is JSON text parsed by
            // JsonUtils.getKeyMap. A missing entry or an empty parse result leaves sdkConfigMap
            // empty.
            String game = jyConfigMap.get("game");
            final Map<String, String> map = JsonUtils.getKeyMap(game);
            if (map != null && !map.isEmpty()) {
                // 游戏配置信息解析完毕
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (sdkConfigMap != null) {
                        sdkConfigMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    public static SDKConfigHelper getInstance() {
        return helper;
    }

    /**
     * Yields null for a null or empty key, an empty config, or an unknown key.
     */
    public final String getSDKConfigValue(String key) {
        if (sdkConfigMap != null && !sdkConfigMap.isEmpty() && !TextUtils.isEmpty(key)) {
            return sdkConfigMap.get(key);
        }
        return null;
    }
}
