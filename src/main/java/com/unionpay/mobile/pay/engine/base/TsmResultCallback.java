/*
 * Binder callback that hands TSM service replies for one request to a Handler instead of acting on
 * them directly. The result is then processed on the handler's thread. Failure is posted as
 * message 1001 and success as 1000; each carries an EngineResult with the request holder and the
 * reply bundle.
 */
package com.unionpay.mobile.pay.engine.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.unionpay.mobile.pay.engine.EngineResult;
import com.unionpay.mobile.pay.engine.RequestHolder;
import com.unionpay.tsmservice.callback.TsmCallbackStub;

public class TsmResultCallback extends TsmCallbackStub {

	public RequestHolder payTask;
	public Handler handler;

	public TsmResultCallback(RequestHolder task, Handler handler) {
		payTask = task;
		this.handler = handler;
	}

	@Override
	public void onError(String errorCode, String errorDesc) throws RemoteException {
		String log = "errorCode:" + errorCode + ", errorDesc:" + errorDesc;
		if (handler != null) {
			// The error code and description are copied into a bundle, so the failure result has
			// the same shape as a success result.
			Bundle bundle = new Bundle();
			bundle.putString("errorCode", errorCode);
			bundle.putString("errorDesc", errorDesc);
			handler.sendMessage(Message.obtain(handler, 1001, new EngineResult(false, payTask,
					bundle)));
		}
	}

	@Override
	public void onResult(Bundle bundle) throws RemoteException {
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, 1000, new EngineResult(true, payTask,
					bundle)));
		}
	}

}
