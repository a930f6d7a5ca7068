/*
 * Callback pair receiving a NetResponse and Bundle when work starts and finishes.
 */
package com.unionpay.mobile.pay.interfc;

import android.os.Bundle;
import com.unionpay.network.model.NetResponse;

public interface PayBundleListener {

	void onStarted(NetResponse netResponse, Bundle bundle);

	void onFinished(NetResponse netResponse, Bundle bundle);

}
