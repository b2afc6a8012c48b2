/*
 * Runs submitted work one task at a time, in submission order, on a single daemon thread owned by
 * a shared instance. Because the thread is a daemon, it never keeps the process alive.
 */
package com.synono.sdk.openapi.union;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p> 后台线程调度：本地数据库操作按提交顺序在一个后台线程执行 </p>
 */
public class ThreadScheduler {
    public static volatile ThreadScheduler scheduler = new ThreadScheduler();

    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "jy-sdk-db");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadScheduler getScheduler() {
        return scheduler;
    }

    public void schedule(Runnable runnable) {
        executor.execute(runnable);
    }
}
