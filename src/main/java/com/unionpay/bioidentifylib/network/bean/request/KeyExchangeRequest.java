/*
 * Process-wide key-exchange request. Its key is produced by the native bridge, converted from hex
 * to bytes and Base64-encoded, and its data is the shared KeyExchangeParam. The key is computed
 * once in the constructor, so repeated getInstance calls resend the same key, while data is
 * fetched again on every call.
 */
package com.unionpay.bioidentifylib.network.bean.request;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.unionpay.liveness.utils.BioLog;
import com.unionpay.liveness.utils.HexCodec;
import com.unionpay.liveness.utils.UPBioJNIBridge;

public class KeyExchangeRequest {
    private static KeyExchangeRequest sInstance;

    @SerializedName("data")
    private KeyExchangeParam data;
    @SerializedName("key")
    private String key;

    public KeyExchangeRequest() {
        try {
            key = Base64.encodeToString(HexCodec.hexToBytes(UPBioJNIBridge.encryptTempKey("")),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            // If the native call or the hex conversion throws, the error is only logged and key
            // stays null.
            BioLog.error("BioIdentify", e.toString());
        }
        // Reuses the shared KeyExchangeParam, so its earlier snapshot of DataEngine values is what
        // gets sent, except orderId, which getInstance refreshes on every call.
        data = KeyExchangeParam.getInstance();
    }

    public static KeyExchangeRequest getInstance() {
        if (sInstance == null) {
            synchronized (KeyExchangeRequest.class) {
                if (sInstance == null) {
                    sInstance = new KeyExchangeRequest();
                }
            }
        }
        // Fetching the param again refreshes its orderId before each use of the shared request.
        sInstance.data = KeyExchangeParam.getInstance();
        return sInstance;
    }
}
