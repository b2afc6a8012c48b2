/*
 * Flattens the top level of a JSON object into a string map. Only the JSONObject constructor can
 * throw here, so a parse error is logged and yields the empty map.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON工具
 */
public class JsonUtils {

    /**
     * 把JSON对象文本的第一层展开成键值表。
     * 返回值从不为null，可修改：文本为空或不是JSON对象时返回空表。
     * 字符串原样保存；数字和布尔值保存为其文本（如"0"、"1.5"、"true"）；
     * 嵌套的对象或数组保存为其JSON文本，可再交给getKeyMap解析；值为null的键不放入表中。
     */
    public static Map<String, String> getKeyMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.opt(key);
                // opt returns JSONObject.NULL, not Java null, for an explicit JSON null, so both
                // are checked: {"a":null,"b":1} gives the map {b=1}, with no "null" text stored
                // for a.
                if (value != null && value != JSONObject.NULL) {
                    map.put(key, value.toString());
                }
            }
        } catch (JSONException e) {
            LogUtils.e("JSON解析失败：" + e.getMessage());
        }
        return map;
    }
}
