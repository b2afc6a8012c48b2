/*
 * Lets calls from several threads reach an Observer one at a time by delegating every Observer and
 * Disposable method to RxJava's SerializedObserver. This wrapper keeps no state of its own, so all
 * ordering and disposal rules are those of the RxJava class.
 */
package com.synono.sdk.openapi.union;

/**
 * Serializes the calls to an Observer: forwards to RxJava 3's
 * {@link io.reactivex.rxjava3.observers.SerializedObserver}, which is final.
 */
public final class SerializedObserver<T> implements Observer<T>, Disposable {

    private final io.reactivex.rxjava3.observers.SerializedObserver<T> actual;

    public SerializedObserver(Observer<? super T> downstream) {
        actual = new io.reactivex.rxjava3.observers.SerializedObserver<T>(downstream);
    }

    @Override
    public void onSubscribe(Disposable d) {
        actual.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        actual.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        actual.onError(e);
    }

    @Override
    public void onComplete() {
        actual.onComplete();
    }

    @Override
    public void dispose() {
        actual.dispose();
    }

    @Override
    public boolean isDisposed() {
        return actual.isDisposed();
    }
}
