/*
 * The union onSubscribe routes into RxJava's, which stores the upstream, runs beforeDownstream,
 * and only then hands this observer to the downstream.
 */
package com.synono.sdk.openapi.union;

/**
 * RxJava 3's BasicFuseableObserver for union operators: the upstream's fuseable queue is also
 * kept as {@code qs}, and the observer is a union {@link QueueDisposable}, so union consumers fuse with it.
 */
public abstract class BasicFuseableObserver<T, R>
        extends io.reactivex.rxjava3.internal.observers.BasicFuseableObserver<T, R>
        implements Observer<T>, QueueDisposable<R> {

    /** The upstream as a fuseable queue, or null when it does not fuse. */
    protected io.reactivex.rxjava3.operators.QueueDisposable<T> qs;

    public BasicFuseableObserver(Observer<? super R> downstream) {
        super(downstream);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // The cast selects the inherited RxJava overload; without it the call would resolve to
        // this method again and recurse.
        onSubscribe((io.reactivex.rxjava3.disposables.Disposable) d);
    }

    @Override
    protected boolean beforeDownstream() {
        // The base class has already set qd from the upstream when this hook runs, so qs gets the
        // same queue; returning true lets the downstream be subscribed.
        qs = qd;
        return true;
    }
}
