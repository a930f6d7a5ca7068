/*
 * Runnable that delivers a saved result Bundle to the caller callback stored under requestKey in
 * the service's callerCallbacks, or only logs when no callback is stored.
 */
package com.unionpay.tsmservice.mi.service;

import android.os.Bundle;

import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.utils.UPLog;

class CallbackRunnable implements Runnable {
	final TsmMiService service;
	final String requestKey;
	final Bundle result;

	CallbackRunnable(TsmMiService service, String requestKey, Bundle result) {
		this.service = service;
		this.requestKey = requestKey;
		this.result = result;
	}

	@Override
	public void run() {
		ITsmCallback callerCallback = (ITsmCallback) service.callerCallbacks.get(requestKey);
		if (callerCallback != null) {
			// Removed before sending, so this run delivers the result to the callback once.
			service.callerCallbacks.remove(requestKey);
			service.sendResult(callerCallback, result);
		} else {
			UPLog.d("callerCallback is null");
		}
	}
}
