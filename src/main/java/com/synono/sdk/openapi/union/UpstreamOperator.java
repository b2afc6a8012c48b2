/*
 * Holds the upstream Flowable that a subclass subscribes to; the constructor only stores it.
 */
package com.synono.sdk.openapi.union;

/**
 * Base of a Flowable operator that subscribes to one upstream Flowable.
 */
public abstract class UpstreamOperator<T, R> extends Flowable<R> {

    protected final Flowable<T> source;

    public UpstreamOperator(Flowable<T> source) {
        this.source = source;
    }
}
