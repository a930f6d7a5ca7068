/*
 * Fixed lookup from four response code strings to the integers 0 to 3.
 */
package com.unionpay.tsmservice.mi.service;

import java.util.HashMap;

final class ResponseCodeMap extends HashMap<String, Integer> {
	ResponseCodeMap() {
		put("0000", 0);
		put("10029", 1);
		put("10030", 2);
		put("10031", 3);
	}
}
