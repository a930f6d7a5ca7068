/* Stand-in for the vendor wallet SDK (com.miui.tsmclientsdk): the user cancelled in the wallet app. */
package com.miui.tsmclientsdk;

public class OperationCanceledException extends Exception {
    public OperationCanceledException(String message) {
        super(message);
    }
}
