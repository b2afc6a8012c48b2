/*
 * Lets union code receive a Reactive Streams Subscriber yet deal only in union Subscriptions. The
 * default onSubscribe wraps each incoming Subscription, and from adapts a plain Subscriber so it
 * fits where the union type is required.
 */
package com.synono.sdk.openapi.union;

/**
 * Reactive Streams {@link org.reactivestreams.Subscriber} that receives a union {@link Subscription}.
 */
public interface Subscriber<T> extends org.reactivestreams.Subscriber<T> {

    void onSubscribe(Subscription s);

    @Override
    default void onSubscribe(org.reactivestreams.Subscription s) {
        // Subscription.from passes null and union Subscriptions through unchanged and wraps any
        // other.
        onSubscribe(Subscription.from(s));
    }

    /**
     * Returns {@code s} itself when it is already a union Subscriber, else one that forwards to it.
     */
    static <T> Subscriber<T> from(org.reactivestreams.Subscriber<T> s) {
        if (s instanceof Subscriber) {
            return (Subscriber<T>) s;
        }
        // Forwards each call to s unchanged; the union Subscription given to onSubscribe reaches s
        // as a plain Reactive Streams Subscription.
        return new Subscriber<T>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                s.onSubscribe(subscription);
            }

            @Override
            public void onNext(T t) {
                s.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                s.onError(e);
            }

            @Override
            public void onComplete() {
                s.onComplete();
            }
        };
    }
}
