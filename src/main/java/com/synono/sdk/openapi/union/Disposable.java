/*
 * Lets union code treat any RxJava Disposable as the union type while keeping the original object
 * as the holder of its state.
 */
package com.synono.sdk.openapi.union;

/**
 * RxJava 3 {@link io.reactivex.rxjava3.disposables.Disposable} under the union name.
 */
public interface Disposable extends io.reactivex.rxjava3.disposables.Disposable {

    /**
     * Returns {@code d} itself when it is already a union Disposable, else a view that forwards to it.
     */
    static Disposable from(io.reactivex.rxjava3.disposables.Disposable d) {
        // Null passes through as null, and an object already of the union type is returned as it
        // is, so wrappers never stack.
        if (d == null || d instanceof Disposable) {
            return (Disposable) d;
        }
        // The wrapper holds no state; disposing it disposes the original, and isDisposed reads the
        // original.
        return new Disposable() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}
