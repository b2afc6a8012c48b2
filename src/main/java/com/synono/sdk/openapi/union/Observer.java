/*
 * Joins RxJava and union code in both directions. The inherited onSubscribe converts an RxJava
 * Disposable with Disposable.from, and from wraps an RxJava observer so union code can call it.
 */
package com.synono.sdk.openapi.union;

/**
 * RxJava 3 {@link io.reactivex.rxjava3.core.Observer} that receives a union {@link Disposable}.
 * RxJava sources call the inherited overload, which hands the union one a (wrapped) union Disposable.
 */
public interface Observer<T> extends io.reactivex.rxjava3.core.Observer<T> {

    void onSubscribe(Disposable d);

    @Override
    default void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
        onSubscribe(Disposable.from(d));
    }

    /**
     * Returns {@code o} itself when it is already a union Observer, else one that forwards to it.
     */
    static <T> Observer<T> from(io.reactivex.rxjava3.core.Observer<T> o) {
        if (o instanceof Observer) {
            // An instance already of the union type is returned unchanged, so wrappers never nest.
            return (Observer<T>) o;
        }
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Passing a union Disposable here compiles because it is itself an RxJava
                // Disposable.
                o.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                o.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                o.onError(e);
            }

            @Override
            public void onComplete() {
                o.onComplete();
            }
        };
    }
}
