/*
 * isActive is true only when "cancel_same_req" maps to Boolean.TRUE. A missing key, a null value
 * or the string "true" all give false.
 */
package com.unionpay.mobile.pay.net;

import java.util.HashMap;

/**
 * Extras carried with a request (timeout, the values a reply is matched against). A task marked
 * "cancel_same_req" replaces a pending request with the same code.
 */
public class NetTask extends HashMap<String, Object> {

    public boolean isActive() {
        return Boolean.TRUE.equals(get("cancel_same_req"));
    }
}
