/*
 * Callable holding a UPSaftyKeyboard reference whose call always fails: callString throws
 * IllegalStateException, so call never returns a value.
 */
package com.unionpay.tsmservice.mi.widget;

import java.util.concurrent.Callable;

class UnusedCallable implements Callable {
    final UPSaftyKeyboard keyboard;

    UnusedCallable(UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public Object call() throws Exception {
        return callString();
    }

    public String callString() throws Exception {
        throw new IllegalStateException("this should never be called");
    }
}
