/*
 * Stand-in for the vendor wallet SDK (com.miui.tsmclientsdk): the pending answer of one wallet call.
 * The future holds the answer, which arrives after the wallet's answer delay.
 */
package com.miui.tsmclientsdk;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class MiTsmFuture<V> {
    private final V result;
    private final long arrival;

    MiTsmFuture(V result, long delayMillis) {
        this.result = result;
        this.arrival = System.currentTimeMillis() + delayMillis;
    }

    /** Waits for the answer. */
    public V getResult() throws OperationCanceledException, UnSupportedException, IOException, ExecutionException {
        awaitArrival(Long.MAX_VALUE);
        return result;
    }

    /** Waits at most the timeout; an answer that has not arrived by then gives null. */
    public V getResult(long timeout, TimeUnit unit)
            throws OperationCanceledException, UnSupportedException, IOException, ExecutionException {
        return awaitArrival(unit.toMillis(timeout)) ? getResult() : null;
    }

    private boolean awaitArrival(long timeoutMillis) {
        long wait = arrival - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(Math.min(wait, timeoutMillis));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return System.currentTimeMillis() >= arrival;
    }
}
