/*
 * Holds the inputs for an add-card request: an encrypted info string, a bank code, an integer card
 * type and a progress listener, plus the extra-data Bundle inherited from UPBaseParam. Each setter
 * stores its argument unchanged, with no checks.
 */
package com.unionpay.tsm.data.param;

import com.miui.tsmclientsdk.OnProgressUpdateListener;

public class UPAddonAddCardParam extends UPBaseParam {
    private String encryptInfo;
    private String bankCode;
    /**
     * Reads as 0 until setCardType is called, because int fields start at zero.
     */
    private int cardType;
    private OnProgressUpdateListener progressCallback;

    public String getBankCode() {
        return bankCode;
    }

    public int getCardType() {
        return cardType;
    }

    public String getEncryptInfo() {
        return encryptInfo;
    }

    public OnProgressUpdateListener getProgressCallback() {
        return progressCallback;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setEncryptInfo(String encryptInfo) {
        this.encryptInfo = encryptInfo;
    }

    public void setProgressCallback(final OnProgressUpdateListener progressCallback) {
        this.progressCallback = progressCallback;
    }
}
