/*
 * Tests the package's own reactive operators (ObservableFilter, FlowableTakeUntil and
 * ObservableConcatMap) by feeding them RxJava 3 sources wrapped as the package's ObservableSource
 * and Flowable types, and checking the output with RxJava's test observers and subscribers.
 * Besides the values, the tests check that errors and early ends cancel upstream, and how each
 * ErrorMode times an inner failure.
 */
package com.synono.sdk.openapi.union;

import static org.junit.Assert.assertFalse;

import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.processors.PublishProcessor;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subscribers.TestSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionOperatorsTest {

    /**
     * A method reference turns an RxJava Observable into the package's ObservableSource, so the
     * operator under test sees a source of its own type while RxJava supplies the values.
     */
    private static <T> ObservableSource<T> source(io.reactivex.rxjava3.core.Observable<T> o) {
        return o::subscribe;
    }

    /**
     * The subscriber is handed straight to the publisher, so requests and cancellation pass
     * between the operator and the RxJava source with no layer in between.
     */
    private static <T> Flowable<T> flowable(org.reactivestreams.Publisher<T> p) {
        return new Flowable<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> subscriber) {
                p.subscribe(subscriber);
            }
        };
    }

    @Test
    public void filterPassesMatchingValuesAndFailsWhenThePredicateThrows() {
        // range(1, 6) emits 1 to 6 and the predicate keeps the even values, giving 2, 4, 6 and
        // then completion.
        new ObservableFilter<>(source(io.reactivex.rxjava3.core.Observable.range(1, 6)), x -> x % 2 == 0)
                .test().assertResult(2, 4, 6);

        PublishSubject<Integer> upstream = PublishSubject.create();
        // The predicate lets 1 through and throws on 3; the filter must pass the exception on as
        // an error and dispose its upstream, which the hasObservers check confirms.
        TestObserver<Integer> to = new ObservableFilter<Integer>(source(upstream), x -> {
            if (x == 3) {
                throw new IllegalStateException("bad " + x);
            }
            return true;
        }).test();
        upstream.onNext(1);
        upstream.onNext(3);
        to.assertError(IllegalStateException.class).assertValues(1);
        assertFalse(upstream.hasObservers());
    }

    @Test
    public void takeUntilEndsTheMainFlowWhenTheOtherEmits() {
        PublishProcessor<Integer> main = PublishProcessor.create();
        PublishProcessor<String> other = PublishProcessor.create();
        // Once other emits "stop", the main flow completes, so the later 3 is never seen and both
        // processors lose their subscribers.
        TestSubscriber<Integer> ts = new FlowableTakeUntil<>(flowable(main), flowable(other)).test();
        main.onNext(1);
        main.onNext(2);
        other.onNext("stop");
        main.onNext(3);
        ts.assertResult(1, 2);
        assertFalse(main.hasSubscribers());
        assertFalse(other.hasSubscribers());

        // what the downstream requests before the upstream arrives reaches it
        new FlowableTakeUntil<>(flowable(io.reactivex.rxjava3.core.Flowable.range(1, 5)), flowable(PublishProcessor.create()))
                .test(2).assertValues(1, 2).assertNotComplete();
    }

    /**
     * Builds a concatMap whose inner source fails for 2 and emits x and x * 10 for every other
     * value.
     */
    private static ObservableConcatMap<Integer, Integer> concatMap(ObservableSource<Integer> src, ErrorMode mode) {
        return new ObservableConcatMap<>(src, x -> source(x == 2
                ? io.reactivex.rxjava3.core.Observable.<Integer>error(new IllegalStateException("inner " + x))
                : io.reactivex.rxjava3.core.Observable.just(x, x * 10)), 2, mode);
    }

    @Test
    public void concatMapReportsAnInnerErrorAtOnceOrAtTheEnd() {
        io.reactivex.rxjava3.core.Observable<Integer> values = io.reactivex.rxjava3.core.Observable.just(1, 2, 3);
        // IMMEDIATE: 1 gives 1 and 10, then the failing inner for 2 ends everything before 3 is
        // mapped.
        concatMap(source(values), ErrorMode.IMMEDIATE).test()
                .assertFailure(IllegalStateException.class, 1, 10);
        // BOUNDARY gives the same result here, because the failure is the inner source itself, so
        // the boundary is reached at once and 3 is never mapped.
        concatMap(source(values), ErrorMode.BOUNDARY).test()
                .assertFailure(IllegalStateException.class, 1, 10);
        // END holds the error back while 3 still maps to 3 and 30, and emits it only after the
        // upstream is done.
        concatMap(source(values), ErrorMode.END).test()
                .assertFailure(IllegalStateException.class, 1, 10, 3, 30);

        // fused with a union filter over a fuseable source
        new ObservableConcatMap<Integer, Integer>(new ObservableFilter<>(source(values), x -> x != 2),
                x -> source(io.reactivex.rxjava3.core.Observable.just(x, -x)), 2, ErrorMode.END)
                .test().assertResult(1, -1, 3, -3);
    }

    @Test
    public void concatMapFailsAtOnceWhenTheMapperThrowsEvenWhenErrorsWaitForTheEnd() {
        PublishSubject<Integer> upstream = PublishSubject.create();
        // A throwing mapper is not an inner error, so even END does not hold it back: output stops
        // after 1 and the upstream is dropped.
        TestObserver<Integer> to = new ObservableConcatMap<Integer, Integer>(source(upstream), x -> {
            if (x == 2) {
                throw new IllegalArgumentException("mapper " + x);
            }
            return source(io.reactivex.rxjava3.core.Observable.just(x));
        }, 2, ErrorMode.END).test();
        upstream.onNext(1);
        upstream.onNext(2);
        to.assertFailure(IllegalArgumentException.class, 1);
        assertFalse(upstream.hasObservers());
    }
}
