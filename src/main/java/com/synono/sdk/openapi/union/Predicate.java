package com.synono.sdk.openapi.union;

/**
 * RxJava 3 {@link io.reactivex.rxjava3.functions.Predicate} under the union name.
 */
public interface Predicate<T> extends io.reactivex.rxjava3.functions.Predicate<T> {
}
