/*
 * Manages a Subscription held in an AtomicReference, plus requests made before it arrives. setOnce
 * fills the field once, cancel swaps in the CANCELLED marker, and deferredRequest keeps early
 * demand in an AtomicLong that deferredSetOnce passes on. Every step uses atomic reads and swaps,
 * so these calls may race from different threads.
 */
package com.synono.sdk.openapi.union;

import io.reactivex.rxjava3.internal.util.BackpressureHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers for Subscription fields; {@link #CANCELLED} marks a field whose holder is cancelled.
 */
public enum SubscriptionHelper implements Subscription {
    /**
     * A Subscription that does nothing, used only as a marker. Once a field holds it, setOnce's
     * compareAndSet with null fails and any new Subscription is cancelled.
     */
    CANCELLED;

    /**
     * Cancels the Subscription in the field and marks the field cancelled; false if it already was.
     */
    public static boolean cancel(AtomicReference<Subscription> field) {
        Subscription current = field.get();
        if (current != CANCELLED) {
            // getAndSet settles a race between two cancel calls: only the call that swaps out a
            // non-CANCELLED value cancels it and returns true.
            current = field.getAndSet(CANCELLED);
            if (current != CANCELLED) {
                // An empty field is still marked, so a Subscription set afterwards is cancelled by
                // setOnce.
                if (current != null) {
                    current.cancel();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the field once, then requests what was asked before it was set.
     */
    public static boolean deferredSetOnce(AtomicReference<Subscription> field, AtomicLong requested, Subscription s) {
        if (setOnce(field, s)) {
            // getAndSet(0) takes the stored amount once, so a deferredRequest that also sees the
            // field set can't request the same amount again.
            long r = requested.getAndSet(0L);
            if (r != 0L) {
                s.request(r);
            }
            return true;
        }
        return false;
    }

    /**
     * Requests from the Subscription in the field, or keeps the amount until one is set.
     */
    public static void deferredRequest(AtomicReference<Subscription> field, AtomicLong requested, long n) {
        Subscription s = field.get();
        if (s != null) {
            s.request(n);
        } else if (io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper.validate(n)) {
            // add caps the total at Long.MAX_VALUE; for example, requests of 5 then 3 store 8.
            BackpressureHelper.add(requested, n);
            // The field is read again because setOnce may have run between the first read and the
            // add, and its drain could have missed n. getAndSet(0) keeps n from being requested
            // twice.
            s = field.get();
            if (s != null) {
                long r = requested.getAndSet(0L);
                if (r != 0L) {
                    s.request(r);
                }
            }
        }
    }

    /**
     * Sets the field once and requests {@code request} from it.
     */
    public static boolean setOnce(AtomicReference<Subscription> field, Subscription s, long request) {
        if (setOnce(field, s)) {
            s.request(request);
            return true;
        }
        return false;
    }

    /**
     * Sets the field if it is empty; else cancels {@code s} and, unless the field was cancelled, reports it.
     */
    public static boolean setOnce(AtomicReference<Subscription> field, Subscription s) {
        Objects.requireNonNull(s, "s is null");
        if (!field.compareAndSet(null, s)) {
            s.cancel();
            // A field that already holds CANCELLED means the holder was cancelled, which is
            // expected. Any other filled field means setOnce was called twice, which is reported.
            if (field.get() != CANCELLED) {
                io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper.reportSubscriptionSet();
            }
            return false;
        }
        return true;
    }

    @Override
    public void request(long n) {
    }

    @Override
    public void cancel() {
    }
}
