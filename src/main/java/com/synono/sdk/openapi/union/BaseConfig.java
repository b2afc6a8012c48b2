/*
 * Reads the SDK's JSON config from the app assets, using the process Context saved by
 * ContextEnvironment, and splits it into one map entry per top-level key.
 */
package com.synono.sdk.openapi.union;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p> SDK 配置：assets/jy_sdk_config.json </p>
 * jyConfigMap holds each top-level section ("game", "channel") as its JSON text, which the config
 * helpers parse. It stays empty when the file is missing or unreadable.
 */
public class BaseConfig {
    public static final String CONFIG_FILE = "jy_sdk_config.json";

    public Map<String, String> jyConfigMap = new HashMap<>();

    public BaseConfig() {
        Context context = ContextEnvironment.getContext();
        // Before ContextEnvironment.init runs there is no Context, so the map stays empty instead
        // of failing.
        if (context == null) {
            return;
        }
        try {
            byte[] bytes = StreamUtils.readBytes(context.getAssets().open(CONFIG_FILE));
            JSONObject config = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // String.valueOf turns a nested object into its JSON text, so a section such as
                // game is stored as text like {"id":1}.
                jyConfigMap.put(key, String.valueOf(config.get(key)));
            }
        } catch (Exception e) {
            // A missing file or bad JSON is only printed, and the map stays empty.
            e.printStackTrace();
        }
    }
}
