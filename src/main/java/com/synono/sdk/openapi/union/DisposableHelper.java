/*
 * Manages a Disposable kept in an AtomicReference by swapping in the DISPOSED marker: once a field
 * holds DISPOSED it keeps it, and anything set into it afterwards is disposed at once.
 */
package com.synono.sdk.openapi.union;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers for Disposable fields; {@link #DISPOSED} marks a field whose holder is disposed.
 */
public enum DisposableHelper implements Disposable {
    DISPOSED;

    /**
     * True when {@code current} is not set yet; else disposes {@code next}, reports it, and returns false.
     */
    public static boolean setOnce(Disposable current, Disposable next) {
        return io.reactivex.rxjava3.internal.disposables.DisposableHelper.validate(current, next);
    }

    /**
     * Puts {@code d} in the field and disposes the one it replaces; disposes {@code d} if the field is disposed.
     */
    public static boolean set(AtomicReference<Disposable> field, Disposable d) {
        // Retries until the compare-and-set succeeds, so a set or dispose from another thread
        // between the read and the swap is never lost.
        for (; ; ) {
            Disposable current = field.get();
            // A disposed holder must not keep new resources, so d is disposed instead of stored.
            if (current == DISPOSED) {
                if (d != null) {
                    d.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, d)) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
    }

    public static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.get();
        // The plain read skips the swap when the field is already disposed; getAndSet then ensures
        // only one caller disposes the old value and gets true.
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The marker holds nothing, so disposing it does nothing, and isDisposed always returns true
     * so a field holding it reads as disposed.
     */
    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }
}
