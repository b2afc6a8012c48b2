package com.synono.sdk.openapi.union;

/**
 * RxJava 3 {@link io.reactivex.rxjava3.operators.SimpleQueue} under the union name.
 */
public interface SimpleQueue<T> extends io.reactivex.rxjava3.operators.SimpleQueue<T> {
}
