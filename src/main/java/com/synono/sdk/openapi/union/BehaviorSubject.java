/*
 * Lets a final RxJava subject act as a union Observable and Observer. Every subscribe and event
 * goes straight to the wrapped subject, which holds the latest value and the observers, so this
 * class keeps no state of its own.
 */
package com.synono.sdk.openapi.union;

/**
 * A behaviour subject: each new observer first gets the latest value, then every later one.
 * Forwards to RxJava 3's {@link io.reactivex.rxjava3.subjects.BehaviorSubject}, which is final.
 */
public final class BehaviorSubject<T> extends Observable<T> implements Observer<T> {

    private final io.reactivex.rxjava3.subjects.BehaviorSubject<T> subject;

    private BehaviorSubject(io.reactivex.rxjava3.subjects.BehaviorSubject<T> subject) {
        this.subject = subject;
    }

    /**
     * Creates a subject with no value yet.
     */
    public static <T> BehaviorSubject<T> create() {
        // With no value yet, an observer that subscribes before the first onNext gets nothing
        // until a value arrives.
        return new BehaviorSubject<>(io.reactivex.rxjava3.subjects.BehaviorSubject.create());
    }

    /**
     * The subject seen only as an Observable.
     */
    public Observable<T> asObservable() {
        // A new wrapper that forwards only subscribe, so whoever holds it cannot push onNext,
        // onError or onComplete into the subject.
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
        // Passing the upstream on lets the wrapped subject dispose it if the subject has already
        // terminated.
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // After this, later subscribers receive the error instead of the latest value.
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }
}
