/*
 * Fixed lookup from raw status strings to the integer statuses 0–3. PayStatusDispatcher gives 4 to
 * any key not present.
 */
package com.unionpay.tsmservice.mi.service;

import java.util.HashMap;

final class VendorPayStatusMap extends HashMap<String, Integer> {

    /**
     * 构造方法
     */
    VendorPayStatusMap() {
        put("0000", 0);
        put("10029", 1);
        put("10030", 2);
        put("10031", 3);
    }
}
