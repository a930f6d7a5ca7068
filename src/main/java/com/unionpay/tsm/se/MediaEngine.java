/*
 * Declares no methods; AbsMediaEngine implements it, so it serves only as a common type.
 */
package com.unionpay.tsm.se;

public interface MediaEngine {
}
