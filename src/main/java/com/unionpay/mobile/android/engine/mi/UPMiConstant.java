/*
 * String constants shared by the mi payment proxy: two-digit result codes, and the Bundle keys
 * used for incoming parameters and for the returned result.
 */
package com.unionpay.mobile.android.engine.mi;

public class UPMiConstant {

    // result codes
    public static final String RESULT_CODE_CHANNEL = "00";
    /**
     * Shares "00" with RESULT_CODE_CHANNEL. UPMiProxy checks the server's resp against this value
     * and, on other values, prefixes RESULT_CODE_CHANNEL to form a four-digit code.
     */
    public static final String RESULT_CODE_CHANNEL_SUCCESS = "00";
    public static final String RESULT_CODE_UPPAY = "01";
    public static final String RESULT_CODE_UPPAY_ERROR_01 = "01";
    public static final String RESULT_CODE_UPPAY_ERROR_02 = "02";
    public static final String RESULT_CODE_UPPAY_ERROR_03 = "03";
    public static final String RESULT_CODE_UPPAY_ERROR_04 = "04";
    public static final String RESULT_CODE_UPPAY_ERROR_99 = "99";

    /* Bundle param key */
    public static final String KEY_ID = "id";
    public static final String KEY_MPAN = "mpan";
    public static final String KEY_IS_QR_CARD = "isQRCard";

    public static final String KEY_RESULT_CODE = "resultCode";    // 仅用于返回
    public static final String KEY_PROMOTIONS = "promotions";

}
