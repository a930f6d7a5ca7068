/*
 * Declares static native methods whose bodies live in a native library; a call throws
 * UnsatisfiedLinkError if no matching native implementation is loaded. Most are synchronized, so
 * their calls are serialized on the IJniInterface class lock; lTF, cLTF, iJE and iDM are not
 * synchronized and may run concurrently.
 */
package com.unionpay.tsmservice.mi.utils;

import android.content.Context;

public class IJniInterface {

    /**
     * Called during AppPaths class initialization; its result becomes AppPaths.checkFlag.
     */
    public static final native boolean lTF();

    /**
     * Called during AppPaths class initialization; its result becomes AppPaths.trustedFlag.
     */
    public static final native boolean cLTF();

    public static final synchronized native String eSCP(String dataStr);

    public static final synchronized native boolean cSKV(String dataStr);

    public static final synchronized native void dOPD(String keyId);

    public static final synchronized native void iPD(String keyId, int value);

    public static final synchronized native void cPD(String keyId);

    public static final synchronized native void aPD(String keyId, String dataStr);

    public static final synchronized native String dD(Context context, String dataStr);

    public static final synchronized native String eD(Context context, String dataStr);

    public static final native boolean iJE(Context context);

    /**
     * Supplies the initial value of AppPaths.debugEnabled, which decides whether UPLog prints
     * anything.
     */
    public static final native boolean iDM();

    public static final synchronized native String gPK(String[] certificates);

    public static final synchronized native String dDWK(String dataStr, String workKey);

    public static final synchronized native String eK(String dataStr, String[] certificates);

    public static final synchronized native String eDWK(String dataStr, String workKey);

    public static final synchronized native boolean cTSMP(String dataStr);

    public static final synchronized native String gTSMPPN();

    public static final synchronized native String gUPH();

    public static final synchronized native String eMWPN(String walletId, String walletAccountId);

    public static final synchronized native String dMWPN(String cipherStr, String walletAccountId);

    public static final synchronized native String eS(String dataStr);

    public static final synchronized native String gUPQPH256();

    public static final synchronized native String eDFS(String cplcStr);

    public static final synchronized native String eDFA(String AID);

    public static final synchronized native String sM2ES(String dataStr);

    public static final synchronized native String rEFR(String dataStr);

    public static final synchronized native String encryptPinForUPPay(String pinStr);

    public static final synchronized native String decryptPinForUPPay(String encryptedDataStr);

    public static final synchronized native String ePB(String pinStr, String cardNo);

    public static final synchronized native String eUPPB(String pinStr, String cardNo);
}
