/*
 * Holds a config payload sent as base64 text, together with a signature. getConfigs decodes the
 * payload and caches the text, and getObj parses that text as JSON. The isValid overloads either
 * check that both fields are present or also verify the signature natively over the decoded text
 * joined with a card number.
 */
package com.unionpay.mobile.pay.model;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;
import com.unionpay.mobile.android.nocard.utils.IJniInterface;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;

public class UPConfigsResp {

    @SerializedName("configs")
    @Option(true)
    public String mBase64Configs;

    @SerializedName("sign")
    @Option(true)
    public String mSign;

    /**
     * Decoded text cached by getConfigs; its Expose settings keep it out of Gson input and output
     * when Expose filtering is on.
     */
    @Expose(serialize = false, deserialize = false)
    public String mConfigs;

    public String getConfigs() {
        // Decoding runs only while the cache is empty; a decode failure is swallowed, so the next
        // call tries again.
        if (TextUtils.isEmpty(mConfigs) && !TextUtils.isEmpty(mBase64Configs)) {
            try {
                mConfigs = new String(Base64.decode(mBase64Configs, Base64.NO_WRAP));
            } catch (Exception e) {
            }
        }
        return mConfigs;
    }

    public <T> T getObj(Class<T> classOfT) {
        return JsonUtils.fromJson(getConfigs(), classOfT);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mSign) && !TextUtils.isEmpty(mBase64Configs);
    }

    public boolean isValid(String signType, String cardNumber) {
        return isValid(AppUtils.toIntOrZero(signType), cardNumber);
    }

    public boolean isValid(int signType, String cardNumber) {
        if (TextUtils.isEmpty(mSign) || TextUtils.isEmpty(mBase64Configs)) {
            return false;
        }
        String tn = getConfigs();
        // The digest input is the decoded configs text followed directly by cardNumber, and the
        // signature is checked against that digest.
        String hash = IJniInterface.sm3Digest(tn + cardNumber);
        return !TextUtils.isEmpty(hash) && !TextUtils.isEmpty(mSign) &&
                IJniInterface.sm2VerifySign(signType, hash, mSign);
    }
}
