/*
 * Stand-in for the vendor wallet SDK (com.miui.tsmclientsdk), which talks to the wallet app that owns
 * the secure element. Only the members the app calls. See MiTsmManager.
 */
package com.miui.tsmclientsdk;

public final class MiTsmConstants {
    private MiTsmConstants() {
    }

    /** The card channel an in-app request is made for. */
    public enum Channel {
        UP
    }
}
