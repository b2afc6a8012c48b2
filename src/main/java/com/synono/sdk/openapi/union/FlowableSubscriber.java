/*
 * RxJava passes in a Reactive Streams Subscription; the default onSubscribe converts it with
 * Subscription.from and calls the union overload, which implementers supply.
 */
package com.synono.sdk.openapi.union;

/**
 * RxJava 3 {@link io.reactivex.rxjava3.core.FlowableSubscriber} that receives a union {@link Subscription}.
 */
public interface FlowableSubscriber<T> extends Subscriber<T>, io.reactivex.rxjava3.core.FlowableSubscriber<T> {

    @Override
    default void onSubscribe(org.reactivestreams.Subscription s) {
        onSubscribe(Subscription.from(s));
    }
}
