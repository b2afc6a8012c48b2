package com.synono.sdk.openapi.union;

/**
 * RxJava 3 {@link io.reactivex.rxjava3.functions.Function} under the union name.
 */
public interface Function<T, R> extends io.reactivex.rxjava3.functions.Function<T, R> {
}
