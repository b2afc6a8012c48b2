/*
 * Brings plain Reactive Streams Subscriptions under the union type, wrapping only those that are
 * not one already.
 */
package com.synono.sdk.openapi.union;

/**
 * Reactive Streams {@link org.reactivestreams.Subscription} under the union name.
 */
public interface Subscription extends org.reactivestreams.Subscription {

    /**
     * Returns {@code s} itself when it is already a union Subscription, else a view that forwards to it.
     */
    static Subscription from(org.reactivestreams.Subscription s) {
        // null comes back as null, so callers' null checks still hold. An existing union
        // Subscription comes back unwrapped, so from never wraps twice.
        if (s == null || s instanceof Subscription) {
            return (Subscription) s;
        }
        return new Subscription() {
            @Override
            public void request(long n) {
                s.request(n);
            }

            @Override
            public void cancel() {
                s.cancel();
            }
        };
    }
}
