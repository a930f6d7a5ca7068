/* Stand-in for the vendor wallet SDK (com.miui.tsmclientsdk): the device has no wallet support. */
package com.miui.tsmclientsdk;

public class UnSupportedException extends Exception {
    public UnSupportedException(String message) {
        super(message);
    }
}
