/*
 * RxJava's subscribe calls the final subscribeActual, which converts the Reactive Streams
 * subscriber with Subscriber.from and passes it to the union overload that subclasses implement.
 */
package com.synono.sdk.openapi.union;

/**
 * Base of the union Flowable operators: an RxJava 3 Flowable whose subscribers arrive as union
 * {@link Subscriber}s.
 */
public abstract class Flowable<T> extends io.reactivex.rxjava3.core.Flowable<T> implements Publisher<T> {

    @Override
    protected final void subscribeActual(org.reactivestreams.Subscriber<? super T> subscriber) {
        subscribeActual(Subscriber.from(subscriber));
    }

    protected abstract void subscribeActual(Subscriber<? super T> subscriber);
}
