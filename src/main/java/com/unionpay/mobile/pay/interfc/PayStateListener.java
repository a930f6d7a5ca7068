/*
 * Start and finish notifications, each carrying only the related NetResponse.
 */
package com.unionpay.mobile.pay.interfc;

import com.unionpay.network.model.NetResponse;

public interface PayStateListener {

	void notifyStarted(NetResponse netResponse);

	void notifyFinished(NetResponse netResponse);

}
