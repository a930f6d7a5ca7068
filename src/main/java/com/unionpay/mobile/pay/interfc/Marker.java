/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.unionpay.mobile.pay.interfc;

public interface Marker {

}
