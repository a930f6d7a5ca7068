/*
 * Adds a session key to UPResponseBody. The constructor sets only the status code and description,
 * so sessionKey stays null unless deserialization fills it.
 */
package com.unionpay.tsm.data.io.result;

import com.unionpay.tsm.data.io.UPResponseBody;

import java.io.Serializable;

public class UPAddonExchangeSessionKeyResult extends UPResponseBody implements Serializable {
    private static final long serialVersionUID = -3390622587306624520L;

    private String sessionKey;

    public UPAddonExchangeSessionKeyResult(String statusCode, String statusDescription) {
        super(statusCode, statusDescription);
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
