/*
 * A callback with no arguments; it signals readiness but carries no id.
 */
package com.baidu.haotian.oaid;

/**
 * Told when a vendor id source has finished its set-up.
 */
public interface IdCallback {
    void onReady();
}
