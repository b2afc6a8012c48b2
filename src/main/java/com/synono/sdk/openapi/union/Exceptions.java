/*
 * A static-only wrapper over RxJava's check for fatal errors; the private constructor prevents
 * instances.
 */
package com.synono.sdk.openapi.union;

public final class Exceptions {

    private Exceptions() {
    }

    /**
     * Rethrows errors that must not be caught (VirtualMachineError, LinkageError).
     */
    public static void throwIfFatal(Throwable t) {
        // Returns normally for any other Throwable, so the caller goes on to handle it.
        io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(t);
    }
}
