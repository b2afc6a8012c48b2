/*
 * Keeps one upstream source of T for an operator that is itself an Observable of U; subclasses
 * subscribe to source.
 */
package com.synono.sdk.openapi.union;

/**
 * Base of an operator that subscribes to one upstream source.
 */
public abstract class AbstractObservableWithUpstream<T, U> extends Observable<U> {

    protected final ObservableSource<T> source;

    public AbstractObservableWithUpstream(ObservableSource<T> source) {
        this.source = source;
    }
}
