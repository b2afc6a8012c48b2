/*
 * Forwards to RxJava's internal helper of the same name. A true result means the helper has
 * already handled the subscription for a scalar source; on false the caller goes on with a normal
 * subscription.
 */
package com.synono.sdk.openapi.union;

/**
 * Shortcut for mapping a source that holds a single value known at subscription time.
 */
public final class ObservableScalarXMap {

    private ObservableScalarXMap() {
    }

    public static <T, R> boolean tryScalarXMapSubscribe(ObservableSource<T> source, Observer<? super R> observer,
                                                        Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return io.reactivex.rxjava3.internal.operators.observable.ObservableScalarXMap
                .tryScalarXMapSubscribe(source, observer, mapper);
    }
}
