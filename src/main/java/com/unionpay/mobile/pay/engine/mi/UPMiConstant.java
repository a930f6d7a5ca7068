/*
 * Result-code fragments and bundle keys for the promotion query. UPMiProxy builds a four-character
 * result code by joining a two-character source prefix with a two-character suffix, for example
 * the UPPAY prefix plus error 02 gives "0102".
 */
package com.unionpay.mobile.pay.engine.mi;

public class UPMiConstant {

	public static final String RESULT_CODE_CHANNEL = "00";
	public static final String RESULT_CODE_UPPAY = "01";
	public static final String RESULT_CODE_UPPAY_ERROR_01 = "01";
	public static final String RESULT_CODE_UPPAY_ERROR_02 = "02";
	public static final String RESULT_CODE_UPPAY_ERROR_03 = "03";
	public static final String RESULT_CODE_UPPAY_ERROR_04 = "04";
	public static final String RESULT_CODE_UPPAY_ERROR_99 = "99";
	public static final String KEY_RESULT_CODE = "resultCode";

	public static final String RESULT_CODE_CHANNEL_SUCCESS = "00";
	public static final String KEY_PROMOTIONS = "promotions";
	public static final String KEY_ID = "id";

	public static final String KEY_MPAN = "mpan";
	public static final String KEY_IS_QR_CARD = "isQRCard";
}
