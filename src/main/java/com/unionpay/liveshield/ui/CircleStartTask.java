/*
 * Runnable that starts the fragment's circle rotation; initViews posts it with a one-second delay.
 */
package com.unionpay.liveshield.ui;

class CircleStartTask implements Runnable {
    final UPLiveFragment fragment;

    CircleStartTask(UPLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startCircleRotation();
    }
}
