/*
 * Gives the SDK one process-wide handle on a single private SharedPreferences file. getInstance
 * builds it lazily with double-checked locking and binds it to the first caller's application
 * context, so any context passed later is ignored. Each put opens a new editor and applies it,
 * which updates the in-memory values at once and writes to disk in the background.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的SharedPreferences工具，所有值存在同一个文件里，写入用apply()。
 */
public class SPUtils {
    private static final String SP_NAME = "jy_sdk_sp";
    /**
     * volatile is what double-checked locking needs: a thread that sees a non-null instance also
     * sees its fully set sp field.
     */
    private static volatile SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    // The application context is kept instead of the caller's, so an activity
                    // passed in is not held past its life; getApplicationContext can return null,
                    // hence the fallback.
                    Context app = context.getApplicationContext();
                    instance = new SPUtils(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply returns before the disk write, yet a value read right after putting it is already
        // the new one.
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        // Reading a key stored with another type, e.g. getString on a key written by putInt,
        // throws ClassCastException.
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        // Removing a key that is absent changes nothing.
        sp.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }
}
