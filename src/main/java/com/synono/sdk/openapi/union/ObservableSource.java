package com.synono.sdk.openapi.union;

/**
 * RxJava 3 {@link io.reactivex.rxjava3.core.ObservableSource} under the union name.
 */
public interface ObservableSource<T> extends io.reactivex.rxjava3.core.ObservableSource<T> {
}
