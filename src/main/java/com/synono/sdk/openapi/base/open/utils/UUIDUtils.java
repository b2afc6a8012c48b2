/*
 * Returns a random identifier stored in the SDK preferences, created the first time it is asked
 * for.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识：首次调用时生成，保存后本次安装内不变。
 */
public class UUIDUtils {
    private static final String SP_KEY = "jy_sdk_uuid";

    /**
     * synchronized so two first calls cannot each make and store a different value; clearing app
     * data removes the stored value and a new one is made.
     */
    public static synchronized String getUUID(Context context) {
        SPUtils sp = SPUtils.getInstance(context);
        String uuid = sp.getString(SP_KEY, null);
        // An empty stored string also counts as missing and is replaced.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.putString(SP_KEY, uuid);
        }
        return uuid;
    }
}
