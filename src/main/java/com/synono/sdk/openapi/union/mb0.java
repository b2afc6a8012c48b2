package com.synono.sdk.openapi.union;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * A behaviour subject: each new observer first gets the latest value, then every later one.
 * Forwards to RxJava 3's {@link BehaviorSubject}, which is final.
 */
public final class mb0<T> extends Observable<T> implements Observer<T> {

    private final BehaviorSubject<T> subject;

    private mb0(BehaviorSubject<T> subject) {
        this.subject = subject;
    }

    /**
     * Creates a subject with no value yet.
     */
    public static <T> mb0<T> d0() {
        return new mb0<>(BehaviorSubject.create());
    }

    /**
     * The subject seen only as an Observable.
     */
    public Observable<T> t() {
        return new Observable<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                subject.subscribe(observer);
            }
        };
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }
}
