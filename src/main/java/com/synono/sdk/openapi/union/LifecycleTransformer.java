/*
 * Ends a stream on an outside signal. takeUntil passes upstream events through until the stored
 * observable emits its first item, then disposes the upstream and completes downstream. An error
 * from the signal goes downstream.
 */
package com.synono.sdk.openapi.union;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;

/**
 * Applied with {@code compose}: lets the upstream through until the end signal emits, then completes.
 */
public final class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

    final io.reactivex.rxjava3.core.Observable<?> observable;

    LifecycleTransformer(io.reactivex.rxjava3.core.Observable<?> observable) {
        this.observable = observable;
    }

    @Override
    public ObservableSource<T> apply(io.reactivex.rxjava3.core.Observable<T> upstream) {
        return upstream.takeUntil(observable);
    }
}
