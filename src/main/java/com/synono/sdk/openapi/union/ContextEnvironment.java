/*
 * Keeps one process-wide Context in a volatile static, so every thread sees the latest init;
 * getContext returns null until init is called.
 */
package com.synono.sdk.openapi.union;

import android.content.Context;

/**
 * <p> 进程级上下文：Application.attachBaseContext 时保存，供配置读取等在 Application 创建前使用 </p>
 */
public class ContextEnvironment {
    public static volatile Context context;

    public static void init(Context base) {
        context = base;
    }

    public static Context getContext() {
        return context;
    }
}
