package com.synono.sdk.openapi.union;

/**
 * A queue that can be fused with its consumer ({@code requestFusion}): RxJava 3's
 * {@link io.reactivex.rxjava3.operators.QueueFuseable} under the union name.
 */
public interface QueueFuseSubscription<T> extends SimpleQueue<T>, io.reactivex.rxjava3.operators.QueueFuseable<T> {
}
