/*
 * Stand-in for the vendor wallet SDK (com.miui.tsmclientsdk): the pending answer of one wallet call.
 * The wallet stand-in answers at once, so the future holds the answer.
 */
package com.miui.tsmclientsdk;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class MiTsmFuture<V> {
    private final V result;

    MiTsmFuture(V result) {
        this.result = result;
    }

    public V getResult() throws OperationCanceledException, UnSupportedException, IOException, ExecutionException {
        return result;
    }

    public V getResult(long timeout, TimeUnit unit)
            throws OperationCanceledException, UnSupportedException, IOException, ExecutionException {
        return getResult();
    }
}
