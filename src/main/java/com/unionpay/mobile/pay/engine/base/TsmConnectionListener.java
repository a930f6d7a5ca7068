/*
 * Listener that starts the TSM engine's initialisation for a request once the service connects,
 * and reports that request as failed if the service disconnects instead. On either event it first
 * unregisters itself, so later connection changes do not reach it.
 */
package com.unionpay.mobile.pay.engine.base;

import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.TsmService;

public class TsmConnectionListener implements TsmService.ConnectionListener {

	public final TsmPayEngine engine;
	public final NetResponse request;

	public TsmConnectionListener(TsmPayEngine engine, NetResponse request) {
		this.engine = engine;
		this.request = request;
	}

	@Override
	public void onTsmConnected() {
		if (engine.tsmService != null) {
			engine.tsmService.removeConnectionListener(this);
		}
		engine.initTsm(request);
	}

	@Override
	public void onTsmDisconnected() {
		if (engine.tsmService != null) {
			engine.tsmService.removeConnectionListener(this);
		}
		engine.notifyListeners(false, request);
	}

}
