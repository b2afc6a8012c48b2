/*
 * Wraps an RxJava Observable behind a smaller API. create adapts an OnSubscribe source to
 * Observable.create, runOn adds subscribeOn plus main-thread observeOn, and subscribe passes the
 * observer through. runOn returns a new Stream and leaves this one unchanged, so its result must
 * be the one subscribed.
 */
package com.synono.sdk.openapi.union;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * A stream of values that a source pushes into a {@link StreamEmitter}, built on an RxJava 3 Observable
 * (and not one itself, so that {@link #create} does not clash with Observable's).
 */
public final class Stream<T> {

    /**
     * The source of a Stream: pushes its values into the emitter when an observer subscribes.
     */
    public interface OnSubscribe<T> {
        /**
         * A throw here is caught by Observable.create and reaches the observer as onError.
         */
        void subscribe(StreamEmitter<T> emitter) throws Throwable;
    }

    private final io.reactivex.rxjava3.core.Observable<T> observable;

    private Stream(io.reactivex.rxjava3.core.Observable<T> observable) {
        this.observable = observable;
    }

    /**
     * The source runs again for every subscription, each time with a new emitter.
     */
    public static <T> Stream<T> create(OnSubscribe<T> source) {
        return new Stream<>(io.reactivex.rxjava3.core.Observable.create(
                emitter -> source.subscribe(new Emitting<>(emitter))));
    }

    /**
     * Runs the source on {@code scheduler}; the observer hears on the main thread.
     */
    public Stream<T> runOn(Scheduler scheduler) {
        // For example, runOn(SchedulerProvider.scheduler()) runs the source on the I/O pool, while
        // onNext, onError and onComplete arrive on the main thread in order.
        return new Stream<>(observable.subscribeOn(scheduler).observeOn(SchedulerProvider.mainThread()));
    }

    public void subscribe(Observer<? super T> observer) {
        observable.subscribe(observer);
    }

    /**
     * Exposes only onNext, onError and onComplete of the ObservableEmitter to the source. The
     * RxJava emitter's own rules about calls after a terminal event still apply.
     */
    private static final class Emitting<T> implements StreamEmitter<T> {

        private final ObservableEmitter<T> emitter;

        Emitting(ObservableEmitter<T> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onNext(T value) {
            emitter.onNext(value);
        }

        @Override
        public void onError(Throwable error) {
            emitter.onError(error);
        }

        @Override
        public void onComplete() {
            emitter.onComplete();
        }
    }
}
