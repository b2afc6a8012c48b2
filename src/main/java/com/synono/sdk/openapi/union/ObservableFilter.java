/*
 * Passes on only the upstream items that the predicate accepts. FilterObserver builds on
 * BasicFuseableObserver. Without fusion, onNext tests each item and forwards the matches. Once
 * fusion is agreed, the test moves into poll, which drops rejected items as the downstream pulls
 * them.
 */
package com.synono.sdk.openapi.union;

public final class ObservableFilter<T> extends AbstractObservableWithUpstream<T, T> {

    public final Predicate<? super T> predicate;

    public ObservableFilter(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new FilterObserver<T>(observer, predicate));
    }

    public static final class FilterObserver<T> extends BasicFuseableObserver<T, T> {

        public final Predicate<? super T> predicate;

        public FilterObserver(Observer<? super T> actual, Predicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            // In fused mode onNext(null) only tells downstream that poll has data; filtering
            // happens in poll.
            if (sourceMode != NONE) {
                downstream.onNext(null);
                return;
            }

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                // A throwing predicate is handed to fail and nothing is emitted for this item.
                fail(e);
                return;
            }
            if (b) {
                downstream.onNext(t);
            }
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @SuppressWarnings("unchecked")
        @Override
        public T poll() throws Throwable {
            // Loops until an accepted item or an empty queue. For example, with an even-number
            // predicate and queued 1, 2, 3, it drops 1 and returns 2; a null item means the queue
            // is empty and is returned as is.
            for (; ; ) {
                T item = qs.poll();
                if (item == null || predicate.test(item)) {
                    return item;
                }
            }
        }
    }
}
