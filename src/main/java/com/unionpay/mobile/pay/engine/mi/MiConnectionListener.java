/*
 * Listener that starts MiPayEngine.init for the pending request once the addon service connects,
 * and reports that request as failed through notifyResult if the service disconnects first. On
 * either event it unregisters itself before acting.
 */
package com.unionpay.mobile.pay.engine.mi;

import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.mi.UPTsmAddon;

public class MiConnectionListener implements UPTsmAddon.UPTsmConnectionListener {

	public final MiPayEngine engine;
	public final NetResponse request;

	public MiConnectionListener(MiPayEngine engine, NetResponse request) {
		this.engine = engine;
		this.request = request;
	}
	
	@Override
	public void onTsmConnected() {
		if (engine.tsmAddon != null) {
			engine.tsmAddon.removeConnectionListener(this);
		}
		engine.init(request);
	}

	@Override
	public void onTsmDisconnected() {
		if (engine.tsmAddon != null) {
			engine.tsmAddon.removeConnectionListener(this);
		}
		engine.notifyResult(false, request);
	}
	
}
