/*
 * Puts RxJava's single-producer, single-consumer linked queue behind the union SimpleQueue by
 * forwarding each call. At most one thread may offer and one may poll at a time.
 */
package com.synono.sdk.openapi.union;

/**
 * Single-producer single-consumer unbounded queue: forwards to RxJava 3's
 * {@link io.reactivex.rxjava3.operators.SpscLinkedArrayQueue}, which is final.
 */
public final class SpscLinkedArrayQueue<T> implements SimpleQueue<T> {

    private final io.reactivex.rxjava3.operators.SpscLinkedArrayQueue<T> queue;

    /**
     * bufferSize sets the size of each array chunk. Further items link new chunks, so offer never
     * fails for lack of room.
     */
    public SpscLinkedArrayQueue(int bufferSize) {
        queue = new io.reactivex.rxjava3.operators.SpscLinkedArrayQueue<>(bufferSize);
    }

    @Override
    public boolean offer(T value) {
        return queue.offer(value);
    }

    @Override
    public boolean offer(T v1, T v2) {
        return queue.offer(v1, v2);
    }

    @Override
    public T poll() {
        return queue.poll();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }
}
