/*
 * Gives a Stream its two schedulers: RxJava's shared I/O pool for the source, and a scheduler that
 * runs tasks on the Android main Looper for the observer.
 */
package com.synono.sdk.openapi.union;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The schedulers of {@link Stream}: work runs off the main thread, observers hear on the main thread.
 */
public final class SchedulerProvider {

    /**
     * Each task is posted through a new Handler on the main Looper, so it runs on the main thread
     * even when it is scheduled from the main thread.
     */
    private static final Scheduler MAIN_THREAD =
            Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    private SchedulerProvider() {
    }

    /**
     * Where a Stream's source runs: the I/O pool, off the main thread.
     */
    public static Scheduler scheduler() {
        return Schedulers.io();
    }

    /**
     * The main thread, where a Stream's observer hears.
     */
    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
