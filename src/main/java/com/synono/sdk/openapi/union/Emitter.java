package com.synono.sdk.openapi.union;

/**
 * Where a source pushes its values, then its end: RxJava 3's {@link io.reactivex.rxjava3.core.Emitter}
 * under the union name.
 */
public interface Emitter<T> extends io.reactivex.rxjava3.core.Emitter<T> {
}
