/*
 * Posts work onto the main looper through one shared Handler.
 */
package com.synono.sdk.openapi.base.open.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程切换工具
 */
public class Run {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 把任务投递到主线程消息队列，稍后执行（即使当前已在主线程）
     */
    public static void onUiAsync(Runnable runnable) {
        MAIN.post(runnable);
    }
}
