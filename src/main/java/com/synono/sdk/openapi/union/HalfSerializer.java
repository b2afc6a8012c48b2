/*
 * Uses wip as a gate: the thread that moves it up from 0 delivers. A terminal event that arrives
 * while onNext is running is stored in errors, and the onNext thread raises it on its way out.
 */
package com.synono.sdk.openapi.union;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serializes onNext on one side and onError/onComplete on any side towards a Subscriber.
 */
public final class HalfSerializer {

    private HalfSerializer() {
    }

    public static <T> void onNext(Subscriber<? super T> subscriber, T value, AtomicInteger wip, AtomicThrowable errors) {
        // The plain get avoids a compare-and-set once the gate is held or terminated; in that case
        // the value is dropped.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            subscriber.onNext(value);
            // A non-zero result means a terminal event came in meanwhile: onComplete raises wip
            // from 1 to 2, the decrement leaves 1, so this thread terminates the subscriber.
            if (wip.decrementAndGet() != 0) {
                errors.tryTerminateConsumer(subscriber);
            }
        }
    }

    public static void onError(Subscriber<?> subscriber, Throwable ex, AtomicInteger wip, AtomicThrowable errors) {
        // The error is recorded first, and only the caller that takes wip from 0 terminates;
        // otherwise the running onNext picks the error up when it leaves.
        if (errors.addThrowableOrReport(ex) && wip.getAndIncrement() == 0) {
            errors.tryTerminateConsumer(subscriber);
        }
    }

    public static void onComplete(Subscriber<?> subscriber, AtomicInteger wip, AtomicThrowable errors) {
        if (wip.getAndIncrement() == 0) {
            errors.tryTerminateConsumer(subscriber);
        }
    }
}
