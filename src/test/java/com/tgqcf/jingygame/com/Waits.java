/*
 * Polls a condition for up to ten seconds. Each round idles Robolectric's main looper so posted
 * tasks run, then sleeps 5 ms so background threads can progress. If time runs out, the test fails
 * and the message names what it was waiting for.
 */
package com.tgqcf.jingygame.com;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper, with background work between its turns, until a condition holds. */
public final class Waits {
    private Waits() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the method returns without failing, so the
                // caller goes on even if the condition was never met.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
