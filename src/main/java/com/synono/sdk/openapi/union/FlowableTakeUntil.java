/*
 * Relays items from a main Flowable until a second Publisher emits an item or finishes, then
 * cancels the main source and ends downstream. The child receives the parent as its Subscription
 * before anything is subscribed, so its requests and cancels are buffered. The other publisher is
 * subscribed before the source, so an early signal from it can stop the main flow first. Every
 * downstream signal goes through HalfSerializer, which uses the parent's own AtomicInteger counter
 * and the shared AtomicThrowable, so items from the main flow never overlap a terminal signal from
 * the other one.
 */
package com.synono.sdk.openapi.union;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class FlowableTakeUntil<T, U> extends UpstreamOperator<T, T> {

    public final Publisher<? extends U> other;

    public FlowableTakeUntil(Flowable<T> source, Publisher<? extends U> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> child) {
        TakeUntilMainSubscriber<T> parent = new TakeUntilMainSubscriber<T>(child);
        child.onSubscribe(parent);

        other.subscribe(parent.otherSubscriber);

        source.subscribe(parent);
    }

    public static final class TakeUntilMainSubscriber<T> extends AtomicInteger
            implements FlowableSubscriber<T>, Subscription {

        public static final long serialVersionUID = -4945480365982832967L;

        /** 下游订阅者 */
        public final Subscriber<? super T> downstream;
        /** 用于HalfSerializer, 保证线程安全，及onError() */
        public final AtomicThrowable errors;

        public final OtherSubscriber otherSubscriber;
        /** 请求数量，下游通过request()累加 */
        public final AtomicLong requested;
        /** 上游订阅 */
        public final AtomicReference<Subscription> upstream;

        public TakeUntilMainSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
            requested = new AtomicLong();
            upstream = new AtomicReference<Subscription>();
            otherSubscriber = new OtherSubscriber();
            errors = new AtomicThrowable();
        }

        @Override
        public void cancel() {
            // Downstream cancellation stops both the main source and the other publisher.
            SubscriptionHelper.cancel(upstream);
            SubscriptionHelper.cancel(otherSubscriber);
        }

        @Override
        public void onComplete() {
            // Whichever side ends first cancels the other, so only one terminal signal is acted
            // on.
            SubscriptionHelper.cancel(otherSubscriber);
            HalfSerializer.onComplete(downstream, this, errors);
        }

        @Override
        public void onError(Throwable throwable) {
            SubscriptionHelper.cancel(otherSubscriber);
            HalfSerializer.onError(downstream, throwable, this, errors);
        }

        @Override
        public void onNext(T t) {
            HalfSerializer.onNext(downstream, t, this, errors);
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // Requests made before the upstream subscription arrives are held in requested and
            // forwarded once it is set.
            SubscriptionHelper.deferredSetOnce(upstream, requested, subscription);
        }

        @Override
        public void request(long n) {
            SubscriptionHelper.deferredRequest(upstream, requested, n);
        }

        public final class OtherSubscriber extends AtomicReference<Subscription> implements FlowableSubscriber<Object> {

            public static final long serialVersionUID = -3592821756711087922L;

            @Override
            public void onComplete() {
                // 取消上游流
                SubscriptionHelper.cancel(upstream);
                // 通过HalfSerializer通知下游完成
                HalfSerializer.onComplete(downstream, TakeUntilMainSubscriber.this, errors);
            }

            @Override
            public void onError(Throwable throwable) {
                // 取消上游流
                SubscriptionHelper.cancel(upstream);
                // 通过HalfSerializer将错误传给下游
                HalfSerializer.onError(downstream, throwable, TakeUntilMainSubscriber.this, errors);
            }

            @Override
            public void onNext(Object value) {
                // 取消other流
                SubscriptionHelper.cancel(this);
                // 执行onComplete()方法中的内容
                onComplete();
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                // Requests Long.MAX_VALUE because any single item is enough to stop; the other
                // stream is never throttled.
                SubscriptionHelper.setOnce(this, subscription, Long.MAX_VALUE);
            }
        }
    }
}
