/*
 * Stand-in for the vendor wallet SDK (com.miui.tsmclientsdk): the pending answer of one wallet call.
 * The wallet stand-in answers at once, so the future holds either the answer or the failure.
 */
package com.miui.tsmclientsdk;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class MiTsmFuture<V> {
    private final V result;
    private final Exception failure;

    MiTsmFuture(V result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public V getResult() throws OperationCanceledException, UnSupportedException, IOException, ExecutionException {
        if (failure instanceof OperationCanceledException) {
            throw (OperationCanceledException) failure;
        }
        if (failure instanceof UnSupportedException) {
            throw (UnSupportedException) failure;
        }
        if (failure instanceof IOException) {
            throw (IOException) failure;
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }

    public V getResult(long timeout, TimeUnit unit)
            throws OperationCanceledException, UnSupportedException, IOException, ExecutionException {
        return getResult();
    }
}
