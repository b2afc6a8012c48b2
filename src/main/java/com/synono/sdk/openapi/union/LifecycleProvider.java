package com.synono.sdk.openapi.union;

/**
 * Something with a lifecycle of events {@code E}, to which streams can be bound.
 */
public interface LifecycleProvider<E> {

    /**
     * The lifecycle events, starting with the latest one.
     */
    Observable<E> lifecycle();

    /**
     * Ends a stream (with completion) when the given event comes.
     */
    <T> LifecycleTransformer<T> bindUntilEvent(E event);

    /**
     * Ends a stream when the event that matches the current one comes (CREATE until DESTROY, and so on).
     */
    <T> LifecycleTransformer<T> bindToLifecycle();
}
