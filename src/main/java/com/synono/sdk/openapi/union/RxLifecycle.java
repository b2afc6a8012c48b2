/*
 * Builds a LifecycleTransformer from an Observable of lifecycle events, where the transformer's
 * trigger emits once the bound stream should end. bindUntilEvent fires on one fixed event. bind
 * pairs the event current at subscription with the later event it maps to. A mapping function may
 * throw OutsideLifecycleException, and bind turns that into an immediate end rather than an error.
 */
package com.synono.sdk.openapi.union;

/**
 * Binds streams to a lifecycle given as an Observable of events.
 */
public final class RxLifecycle {

    private RxLifecycle() {
    }

    /**
     * Ends the bound stream when {@code event} comes.
     */
    public static <T, R> LifecycleTransformer<T> bindUntilEvent(Observable<R> lifecycle, R event) {
        // Only events equal to event pass, so a lifecycle that never emits it never ends the
        // stream.
        return new LifecycleTransformer<>(lifecycle.filter(event::equals));
    }

    /**
     * Ends the bound stream when the event that {@code correspondingEvents} maps the first (current)
     * event to comes; at once when the current event has none (an {@link OutsideLifecycleException}).
     */
    public static <T, R> LifecycleTransformer<T> bind(Observable<R> lifecycle,
                                                      io.reactivex.rxjava3.functions.Function<R, R> correspondingEvents) {
        // share lets the take(1) branch and the skip(1) branch read one subscription to lifecycle,
        // so the first event sets the end point and is left out of the comparisons.
        io.reactivex.rxjava3.core.Observable<R> shared = lifecycle.share();
        // Object::equals compares the mapped end event with each later event. For example, a first
        // event RESUME maps to PAUSE; a later START gives false, and PAUSE gives true, which the
        // filter lets through.
        return new LifecycleTransformer<>(io.reactivex.rxjava3.core.Observable
                .combineLatest(shared.take(1).map(correspondingEvents), shared.skip(1), Object::equals)
                .onErrorReturn(e -> {
                    // When the mapping throws OutsideLifecycleException, the trigger emits true,
                    // so the stream ends at once. Any other error is rethrown through
                    // Exceptions.propagate.
                    if (e instanceof OutsideLifecycleException) {
                        return true;
                    }
                    throw io.reactivex.rxjava3.exceptions.Exceptions.propagate(e);
                })
                .filter(end -> end));
    }

    /**
     * Thrown by a corresponding-event function for an event after which there is nothing to bind to.
     */
    public static class OutsideLifecycleException extends IllegalStateException {

        public OutsideLifecycleException(String detailMessage) {
            super(detailMessage);
        }
    }
}
