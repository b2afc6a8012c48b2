package com.synono.sdk.openapi.union;

/**
 * The Emitter a {@link Stream} hands to its source.
 */
public interface StreamEmitter<T> extends Emitter<T> {
}
