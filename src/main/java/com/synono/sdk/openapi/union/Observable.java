/*
 * Adapts RxJava subscription to the union types. The final RxJava hook wraps any RxJava Observer
 * with Observer.from, so subclasses implement only the union overload.
 */
package com.synono.sdk.openapi.union;

/**
 * Base of the union operators: an RxJava 3 Observable whose subscribers arrive as union {@link Observer}s.
 */
public abstract class Observable<T> extends io.reactivex.rxjava3.core.Observable<T> implements ObservableSource<T> {

    @Override
    protected final void subscribeActual(io.reactivex.rxjava3.core.Observer<? super T> observer) {
        subscribeActual(Observer.from(observer));
    }

    protected abstract void subscribeActual(Observer<? super T> observer);
}
