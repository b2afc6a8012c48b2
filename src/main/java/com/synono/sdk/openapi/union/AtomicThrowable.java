/*
 * Accumulates the errors of an operator in one atomic reference and hands them out once through
 * terminate. ExceptionHelper does the atomic work: adding combines a new error with any stored
 * one, and terminate swaps in the TERMINATED marker and returns what was held. The tryTerminate
 * methods map that result to an outcome: null means no error so the consumer completes, TERMINATED
 * means an earlier call already finished it so nothing is sent, and anything else is the collected
 * error.
 */
package com.synono.sdk.openapi.union;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Collects the errors of an operator; once terminated it takes no more.
 */
public final class AtomicThrowable extends AtomicReference<Throwable> {

    private static final long serialVersionUID = 3949248817947090603L;

    /**
     * Adds an error (combined with earlier ones); false, without reporting it, once terminated.
     */
    public boolean addThrowable(Throwable t) {
        // Adding e1 then e2 leaves a CompositeException holding both, so no error is dropped while
        // still open.
        return ExceptionHelper.addThrowable(this, t);
    }

    /**
     * Adds an error, or hands it to {@link RxJavaPlugins#onError} once terminated.
     */
    public boolean addThrowableOrReport(Throwable t) {
        if (addThrowable(t)) {
            return true;
        }
        // Sent to the global handler so an error arriving after termination is not silently lost.
        RxJavaPlugins.onError(t);
        return false;
    }

    public Throwable terminate() {
        // A second call returns TERMINATED, which the callers here read as already delivered.
        return ExceptionHelper.terminate(this);
    }

    /**
     * Terminates and reports an error collected and not yet delivered.
     */
    public void tryTerminateAndReport() {
        Throwable ex = terminate();
        // TERMINATED means the error was handed out earlier, so it is not reported twice.
        if (ex != null && ex != ExceptionHelper.TERMINATED) {
            RxJavaPlugins.onError(ex);
        }
    }

    /**
     * Terminates and ends the consumer: with the collected error, else with completion.
     */
    public void tryTerminateConsumer(io.reactivex.rxjava3.core.Observer<?> consumer) {
        Throwable ex = terminate();
        if (ex == null) {
            consumer.onComplete();
        } else if (ex != ExceptionHelper.TERMINATED) {
            consumer.onError(ex);
        }
    }

    /**
     * Same rules as the Observer overload, for a Reactive Streams Subscriber.
     */
    public void tryTerminateConsumer(org.reactivestreams.Subscriber<?> consumer) {
        Throwable ex = terminate();
        if (ex == null) {
            consumer.onComplete();
        } else if (ex != ExceptionHelper.TERMINATED) {
            consumer.onError(ex);
        }
    }
}
