package com.synono.sdk.openapi.union;

/**
 * RxJava 3 {@link io.reactivex.rxjava3.operators.QueueDisposable} under the union name.
 */
public interface QueueDisposable<T> extends QueueFuseSubscription<T>, Disposable,
        io.reactivex.rxjava3.operators.QueueDisposable<T> {
}
