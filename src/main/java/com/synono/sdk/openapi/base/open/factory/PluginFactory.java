/*
 * Builds plugin instances by reflection from a class name, through either a public Context
 * constructor or a public no-argument one. Any failure is logged and turned into a null return, so
 * callers test for null to detect an absent plugin.
 */
package com.synono.sdk.openapi.base.open.factory;

import android.content.Context;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * 插件工厂：按类名反射创建渠道插件。类不存在或无法创建时返回null。
 */
public class PluginFactory {

    /**
     * 以(Context)构造方法创建插件
     */
    public static Object newPluginContext(String className, Context context) {
        try {
            // Only public constructors are found; a missing class, a missing constructor, or an
            // exception thrown inside the constructor all end in the catch below.
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception | LinkageError e) {
            LogUtils.d("插件不存在或创建失败：" + className + " | " + e);
            return null;
        }
    }

    /**
     * 以无参构造方法创建插件
     */
    public static Object newPluginNoParam(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            LogUtils.d("插件不存在或创建失败：" + className + " | " + e);
            return null;
        }
    }
}
