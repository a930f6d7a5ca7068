/*
 * Runs on the service's single-thread executor after a request task finishes: a successful SE info
 * check (code 1002 with resp "0000") refreshes the engine first, then the result goes to the
 * registered callback, whose exceptions are printed and dropped.
 */
package com.unionpay.tsmservice.mi.service;

import android.os.Bundle;

class ResultDispatcher implements Runnable {
	final UnionPayTsmService.RequestTask task;
	final Bundle result;

	ResultDispatcher(UnionPayTsmService.RequestTask task, Bundle result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		if (task.request.getResultCode() == 1002) {
			if ("0000".equals(result.getString("resp"))) {
				task.service.updateSeService();
			}
		}
		try {
			task.service.callback.onResult(task.request, result);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
}
