package com.synono.sdk.openapi.union;

/**
 * A source that holds at most one value, read with {@code get()}: RxJava 3's
 * {@link io.reactivex.rxjava3.functions.Supplier} under the union name (not java.util.concurrent.Callable).
 */
public interface Callable<T> extends io.reactivex.rxjava3.functions.Supplier<T> {
}
