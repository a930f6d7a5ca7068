/*
 * Delivers a message's result Bundle, msg.getData(), to one caller callback: msg.what picks a
 * service callback map, and the "hostPackageName" and "callback" strings in the msg.obj Bundle
 * pick the package's inner map and the entry, which is removed afterwards.
 */
package com.unionpay.tsmservice.mi.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.tsmservice.mi.ITsmCallback;

import java.util.HashMap;

class CallbackHandler implements Handler.Callback {
	final TsmMiService service;

	CallbackHandler(TsmMiService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = (Bundle) msg.obj;
		HashMap callbacks = (HashMap) service.getCallbackMap(msg.what)
				.get(data.getString("hostPackageName"));
		if (callbacks != null) {
			service.sendResult(
					(ITsmCallback) callbacks.get(data.getString("callback")),
					msg.getData());
			callbacks.remove(data.getString("callback"));
			if (callbacks.size() == 0)
				service.getCallbackMap(msg.what).remove(
						data.getString("hostPackageName"));
			return true;
		} else {
			// With no map for that package, returning false lets the Handler run its own
			// handleMessage.
			return false;
		}
	}
}
