/*
 * Passes errors that can no longer reach an observer straight to RxJava 3's global error hook, so
 * union code can report them under its own class name.
 */
package com.synono.sdk.openapi.union;

public final class RxJavaPlugins {

    private RxJavaPlugins() {
    }

    /**
     * Reports an error that can no longer be delivered to an observer.
     */
    public static void onError(Throwable error) {
        io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(error);
    }
}
