/*
 * Declares a layout id getter and an availability check for implementers.
 */
package com.unionpay.mobile.pay.interfc;

public interface LayoutProvider {

	int getNormalLayoutId();

	boolean isAvailable();

}
