/*
 * Binder callback for the addon service that turns each reply for one request into a message on
 * the engine's handler. Failure is posted with MSG_TSM_FAIL and success with MSG_TSM_SUCCESS. Each
 * message carries an EngineResult wrapping the same RequestHolder the engine created for the call.
 * ResultHandler relies on that shared instance to cancel the matching timeout.
 */
package com.unionpay.mobile.pay.engine.mi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.unionpay.mobile.pay.engine.EngineResult;
import com.unionpay.mobile.pay.engine.RequestHolder;
import com.unionpay.tsmservice.mi.ITsmCallback;

public class MiTsmResultCallback extends ITsmCallback.Stub {

	public RequestHolder payTask;
	public Handler handler;

	public MiTsmResultCallback(RequestHolder task, Handler handler) {
		payTask = task;
		this.handler = handler;
	}

	@Override
	public void onError(String errorCode, String errorDesc) throws RemoteException {
		String log = "errorCode:" + errorCode + ", errorDesc:" + errorDesc;
		if (handler != null) {
			Bundle bundle = new Bundle();
			// The errorCode and errorDesc keys are what payStatusListener.onStarted reads when it
			// logs a failure.
			bundle.putString("errorCode", errorCode);
			bundle.putString("errorDesc", errorDesc);
			handler.sendMessage(Message.obtain(handler, MiPayEngine.MSG_TSM_FAIL, new EngineResult(false, payTask,
					bundle)));
		}
	}

	@Override
	public void onResult(Bundle bundle) throws RemoteException {
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, MiPayEngine.MSG_TSM_SUCCESS, new EngineResult(true, payTask,
					bundle)));
		}
	}

}
