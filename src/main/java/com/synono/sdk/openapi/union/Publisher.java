package com.synono.sdk.openapi.union;

/**
 * Reactive Streams {@link org.reactivestreams.Publisher} under the union name.
 */
public interface Publisher<T> extends org.reactivestreams.Publisher<T> {
}
