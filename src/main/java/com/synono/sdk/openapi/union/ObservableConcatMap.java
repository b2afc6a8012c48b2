/*
 * Maps each upstream item to an inner source and subscribes to those sources strictly one after
 * another, forwarding inner items straight downstream. subscribeActual first tries a scalar
 * shortcut and then builds one of two coordinators, chosen by error mode. Each coordinator keeps a
 * queue of pending upstream items, one inner observer reused for every inner source, an active
 * flag that is set while an inner source runs, and an AtomicInteger work counter. Upstream signals
 * and inner completion both call drain, and the counter lets only one thread run it; drain polls
 * the next item only when no inner source is active.
 */
package com.synono.sdk.openapi.union;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 按顺序将上游值映射为ObservableSource并依次订阅，
 * 错误模式为IMMEDIATE时错误立即报告，否则延迟报告（END模式下内部源出错不会取消上游）。
 */
public final class ObservableConcatMap<T, U> extends AbstractObservableWithUpstream<T, U> {

    public final Function<? super T, ? extends ObservableSource<? extends U>> mapper;
    public final ErrorMode errorMode;
    public final int prefetch;

    public ObservableConcatMap(ObservableSource<T> source, Function<? super T, ? extends ObservableSource<? extends U>> mapper,
                               int prefetch, ErrorMode errorMode) {
        super(source);
        this.mapper = mapper;
        this.errorMode = errorMode;
        // Prefetch is raised to at least 8, so 2 becomes 8 and 16 stays 16; it is used as the
        // chunk size of the unfused queue.
        this.prefetch = Math.max(8, prefetch);
    }

    @Override
    public void subscribeActual(Observer<? super U> observer) {
        // When this returns true, the scalar path has already wired the observer, so no
        // coordinator is built.
        if (ObservableScalarXMap.tryScalarXMapSubscribe(source, observer, mapper)) {
            return;
        }
        if (errorMode == ErrorMode.IMMEDIATE) {
            // In this mode both the coordinator and its inner observer call the observer directly,
            // possibly from different threads, so their calls are serialized.
            SerializedObserver<U> serializedObserver = new SerializedObserver<>(observer);
            source.subscribe(new ConcatMapImmediateObserver<>(serializedObserver, mapper, prefetch));
        } else {
            // Only END passes true; any other non-immediate mode passes false, which stops the
            // stream with the collected error at the next point where no inner source is running.
            source.subscribe(new ConcatMapDelayErrorObserver<>(observer, mapper, prefetch, (errorMode == ErrorMode.END)));
        }
    }

    /**
     * With delayErrors set, errors are held until upstream is done and the queue is empty; without
     * it, they end the stream as soon as drain finds no active inner source.
     */
    public static final class ConcatMapDelayErrorObserver<T, R> extends AtomicInteger implements Observer<T>, Disposable {

        public static final long serialVersionUID = -6951100001833242599L;

        public final Observer<? super R> downstream;
        public final Function<? super T, ? extends ObservableSource<? extends R>> mapper;
        public final int prefetch;
        public final boolean delayErrors;

        /**
         * Gathers errors from upstream, inner sources, the mapper and queue polling; terminal
         * delivery to downstream goes through tryTerminateConsumer.
         */
        public final AtomicThrowable errors;

        public final ConcatMapInnerObserver<R> inner;

        public SimpleQueue<T> queue;

        public Disposable upstream;

        /**
         * While set, drain does not poll, which is what keeps inner sources strictly sequential.
         */
        public volatile boolean active;
        public volatile boolean done;

        public volatile boolean disposed;

        /**
         * Fusion mode agreed with upstream; NONE means items arrive by onNext and are queued here.
         */
        public int sourceMode;

        public ConcatMapDelayErrorObserver(Observer<? super R> actual,
                                           Function<? super T, ? extends ObservableSource<? extends R>> mapper,
                                           int prefetch, boolean errorsAtEnd) {
            this.downstream = actual;
            this.mapper = mapper;
            this.prefetch = prefetch;
            this.delayErrors = errorsAtEnd;
            this.errors = new AtomicThrowable();
            this.inner = new ConcatMapInnerObserver<>(actual, this);
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(upstream, d)) {
                this.upstream = d;
                if (d instanceof QueueDisposable) {
                    @SuppressWarnings("unchecked")
                    QueueFuseSubscription qs = (QueueDisposable) d;

                    // 与上游协商队列融合模式
                    int m = qs.requestFusion(QueueDisposable.ANY);
                    // SYNC: the upstream itself is the queue and already holds every item, so done
                    // is set and drain runs right after downstream gets its Disposable.
                    if (m == QueueDisposable.SYNC) {
                        sourceMode = m;
                        queue = qs;
                        done = true;

                        downstream.onSubscribe(this);

                        drain();
                        return;
                    }
                    // ASYNC: upstream's onNext only signals that poll has data, so nothing is
                    // drained yet.
                    if (m == QueueDisposable.ASYNC) {
                        sourceMode = m;
                        queue = qs;

                        downstream.onSubscribe(this);
                        return;
                    }
                }

                // Without fusion, a private single-producer single-consumer queue buffers upstream
                // items.
                queue = new SpscLinkedArrayQueue<T>(prefetch);

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            // In fused modes the value already sits in the upstream queue, so onNext only triggers
            // drain.
            if (sourceMode == QueueDisposable.NONE) {
                queue.offer(value);
            }
            drain();
        }

        @Override
        public void onError(Throwable e) {
            // Only an error accepted into errors marks done and drains; if it is not accepted,
            // nothing further happens here.
            if (errors.addThrowable(e)) {
                done = true;
                drain();
            }
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void dispose() {
            // Stops upstream and the current inner source, then terminates errors so later errors
            // are not gathered for delivery.
            disposed = true;
            upstream.dispose();
            inner.cancel();
            errors.tryTerminateAndReport();
        }

        /**
         * Work-counter loop: the caller that raises the counter from 0 runs the loop, and others
         * only increment it and return. Each pass ends with decrementAndGet, so a signal arriving
         * mid-pass forces another pass instead of being lost; for example, counter 1 raised to 2
         * by onNext gives 1 after the pass, so the loop runs once more, then reaches 0 and exits.
         */
        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            final Observer<? super R> observer = this.downstream;
            final SimpleQueue<T> queue = this.queue;
            final AtomicThrowable errors = this.errors;

            for (; ; ) {

                if (!active) {
                    if (disposed) {
                        queue.clear();
                        return;
                    }

                    // Without delayErrors, a collected error ends the stream here, and only once
                    // no inner source is active.
                    if (!delayErrors) {
                        Throwable ex = errors.get();
                        if (ex != null) {
                            queue.clear();
                            disposed = true;
                            errors.tryTerminateConsumer(observer);
                            return;
                        }
                    }

                    // done is read before poll: if it was already true and the poll then comes
                    // back empty, no item can still arrive, so completing is correct.
                    boolean d = done;

                    T v;

                    try {
                        v = queue.poll();
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        disposed = true;
                        upstream.dispose();
                        errors.addThrowable(ex);
                        errors.tryTerminateConsumer(observer);
                        return;
                    }

                    boolean empty = v == null;

                    if (d && empty) {
                        disposed = true;
                        errors.tryTerminateConsumer(observer);
                        return;
                    }

                    if (!empty) {
                        ObservableSource<? extends R> p;

                        try {
                            p = Objects.requireNonNull(mapper.apply(v), "The mapper returned a null ObservableSource");
                        } catch (Throwable ex) {
                            Exceptions.throwIfFatal(ex);
                            disposed = true;
                            upstream.dispose();
                            queue.clear();
                            errors.addThrowable(ex);
                            errors.tryTerminateConsumer(observer);
                            return;
                        }

                        // A Callable inner source is not subscribed; its value is emitted
                        // directly, a null value is skipped, and an exception is added to errors
                        // before moving on to the next item.
                        if (p instanceof Callable) {
                            @SuppressWarnings("unchecked")
                            Callable<R> callable = (Callable<R>) p;

                            R w;

                            try {
                                w = callable.get();
                            } catch (Throwable ex) {
                                Exceptions.throwIfFatal(ex);
                                errors.addThrowable(ex);
                                // These continues skip the counter decrement, so the same pass
                                // polls the next item right away.
                                continue;
                            }

                            if (w == null || disposed) {
                                continue;
                            }

                            observer.onNext(w);
                            continue;
                        } else {
                            // active is set before subscribing because the inner source may
                            // complete synchronously inside subscribe; its drain call then only
                            // bumps the counter, and this loop picks up the next item.
                            active = true;
                            p.subscribe(inner);
                        }
                    }
                }

                if (decrementAndGet() == 0) {
                    break;
                }
            }
        }

        /**
         * A single instance serves every inner source in turn; DisposableHelper.set stores each
         * new inner Disposable in this reference, and cancel disposes the current one.
         */
        public static final class ConcatMapInnerObserver<R> extends AtomicReference<Disposable> implements Observer<R> {

            public static final long serialVersionUID = 2620149119579502636L;

            public final Observer<? super R> downstream;
            public final ConcatMapDelayErrorObserver<?, R> parent;

            public ConcatMapInnerObserver(Observer<? super R> actual, ConcatMapDelayErrorObserver<?, R> parent) {
                this.downstream = actual;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.set(this, d);
            }

            @Override
            public void onNext(R value) {
                downstream.onNext(value);
            }

            @Override
            public void onError(Throwable e) {
                ConcatMapDelayErrorObserver<?, R> p = parent;
                if (p.errors.addThrowable(e)) {
                    // In non-END mode upstream is disposed at once, since no further items will be
                    // mapped; in END mode upstream keeps running.
                    if (!p.delayErrors) {
                        p.upstream.dispose();
                    }
                    p.active = false;
                    p.drain();
                }
            }

            @Override
            public void onComplete() {
                ConcatMapDelayErrorObserver<?, R> p = parent;
                // Clearing active lets the next drain pass poll and map the next upstream item.
                p.active = false;
                p.drain();
            }

            public void cancel() {
                DisposableHelper.dispose(this);
            }
        }
    }

    /**
     * 映射上游值并依次订阅得到的源，任何错误立即报告
     *
     * @param <T> 上游值类型
     * @param <U> 映射后源的值类型
     */
    public static final class ConcatMapImmediateObserver<T, U> extends AtomicInteger implements Observer<T>, Disposable {

        public static final long serialVersionUID = 8828587559905699186L;

        public final Observer<? super U> downstream;
        public final Function<? super T, ? extends ObservableSource<? extends U>> mapper;
        public final int prefetch;

        /**
         * One inner observer reused for each inner source; its errors end the whole stream at
         * once.
         */
        public final ConcatMapImmediateInnerObserver<U> inner;

        public SimpleQueue<T> queue;

        public Disposable upstream;

        public volatile boolean active;

        public volatile boolean done;
        public volatile boolean disposed;

        public int sourceMode;

        public ConcatMapImmediateObserver(Observer<? super U> actual, Function<? super T, ? extends ObservableSource<? extends U>> mapper, int prefetch) {
            this.downstream = actual;
            this.mapper = mapper;
            this.prefetch = prefetch;
            this.inner = new ConcatMapImmediateInnerObserver<>(actual, this);
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(upstream, d)) {
                this.upstream = d;
                if (d instanceof QueueDisposable) {
                    @SuppressWarnings("unchecked")
                    QueueFuseSubscription qs = (QueueDisposable) d;

                    // 与上游协商队列融合模式
                    int m = qs.requestFusion(QueueDisposable.ANY);
                    if (m == QueueDisposable.SYNC) {
                        sourceMode = m;
                        queue = qs;
                        done = true;

                        downstream.onSubscribe(this);

                        drain();
                        return;
                    }
                    if (m == QueueDisposable.ASYNC) {
                        sourceMode = m;
                        queue = qs;

                        downstream.onSubscribe(this);
                        return;
                    }
                }

                queue = new SpscLinkedArrayQueue<T>(prefetch);

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Signals after a terminal event are ignored.
            if (done) {
                return;
            }

            if (sourceMode == QueueDisposable.NONE) {
                queue.offer(t);
            }
            drain();
        }

        @Override
        public void onError(Throwable e) {
            // A second terminal error goes to RxJavaPlugins.onError, not downstream. The first
            // error disposes everything and reaches downstream immediately, even while an inner
            // source is running.
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            dispose();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            drain();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void dispose() {
            disposed = true;
            inner.dispose();
            upstream.dispose();
            // The queue is cleared here only when no drain is running; a running drain sees
            // disposed and clears the queue itself. The increment is never undone, so later drain
            // calls return at once.
            if (getAndIncrement() == 0) {
                queue.clear();
            }
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            for (; ; ) {
                // disposed is checked on every pass, even while an inner source is active.
                if (disposed) {
                    queue.clear();
                    return;
                }

                if (!active) {
                    boolean d = done;

                    T v;

                    try {
                        v = queue.poll();
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        dispose();
                        queue.clear();
                        downstream.onError(ex);
                        return;
                    }

                    boolean empty = v == null;

                    // Completes only when upstream is done, the queue is empty and no inner source
                    // is active, since this branch runs only when active is false.
                    if (d && empty) {
                        disposed = true;
                        downstream.onComplete();
                        return;
                    }

                    if (!empty) {
                        ObservableSource<? extends U> p;

                        try {
                            p = Objects.requireNonNull(mapper.apply(v), "The mapper returned a null ObservableSource");
                        } catch (Throwable ex) {
                            Exceptions.throwIfFatal(ex);
                            dispose();
                            queue.clear();
                            downstream.onError(ex);
                            return;
                        }

                        // As in the delay-error drain, active is set first so that a synchronous
                        // inner completion inside subscribe does not start a second drain.
                        active = true;
                        p.subscribe(inner);
                    }
                }

                if (decrementAndGet() == 0) {
                    break;
                }
            }
        }

        /**
         * Called by the inner observer's onComplete; clearing active lets drain map the next
         * queued item.
         */
        public void innerComplete() {
            active = false;
            drain();
        }

        public static final class ConcatMapImmediateInnerObserver<U> extends AtomicReference<Disposable> implements Observer<U> {

            public static final long serialVersionUID = -7449079488798789337L;

            public final Observer<? super U> downstream;
            public final ConcatMapImmediateObserver<?, ?> parent;

            public ConcatMapImmediateInnerObserver(Observer<? super U> actual, ConcatMapImmediateObserver<?, ?> parent) {
                this.downstream = actual;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.set(this, d);
            }

            @Override
            public void onNext(U t) {
                downstream.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                // Any inner error disposes the parent, which also stops upstream and clears the
                // queue, and then goes downstream at once.
                parent.dispose();
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                parent.innerComplete();
            }

            public void dispose() {
                DisposableHelper.dispose(this);
            }
        }
    }
}
