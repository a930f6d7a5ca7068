/*
 * Wraps a configuration payload delivered as Base64 text together with a signature. getConfigs
 * decodes the payload and caches the text in mConfigs; getObj and the signature check both read
 * through it. One isValid overload only tests that the sign and the payload are present. The
 * others also verify the SM2 signature over an SM3 digest of the decoded text plus a caller-given
 * suffix, choosing the key either by index or by a version string.
 */
package com.unionpay.mobile.android.model.gson;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;
import com.unionpay.mobile.android.nocard.utils.IJniInterface;
import com.unionpay.mobile.android.utils.GsonUtils;
import com.unionpay.mobile.android.utils.Utils;

public class UPConfigsResp {

    // configs不需要gson.toJson，因此Expose设置为不反序列化，不序列化
    @Expose(serialize = false, deserialize = false)
    public String mConfigs;

    @SerializedName("configs")
    @Option(true)
    public String mBase64Configs;

    @SerializedName("sign")
    @Option(true)
    public String mSign;

    public String getConfigs() {
        if (TextUtils.isEmpty(mConfigs)) {
            if (!TextUtils.isEmpty(mBase64Configs)) {
                try {
                    // Decoding runs only while mConfigs is empty. If it throws, the exception is
                    // dropped and mConfigs keeps its previous null or empty value.
                    mConfigs = new String(Base64.decode(mBase64Configs,
                            Base64.NO_WRAP));
                } catch (Exception e) {
                }
            }
        }
        return mConfigs;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mSign) && !TextUtils.isEmpty(mBase64Configs);
    }

    // 对configs与后缀做SM3摘要后校验SM2签名
    public boolean isValid(int idmIndex, String suffix) {
        final boolean valid = !TextUtils.isEmpty(mSign)
                && !TextUtils.isEmpty(mBase64Configs);
        if (!valid) {
            return false;
        }
        String sign = IJniInterface.sm3Digest(getConfigs() + suffix);
        return !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(mSign)
                && IJniInterface.sm2VerifySign(idmIndex, sign, mSign);
    }

    public boolean isValid(String version, String suffix) {
        return isValid(Utils.getKeyIndex(version), suffix);
    }

    public <T> T getObj(Class<T> clazz) {
        return GsonUtils.fromJson(getConfigs(), clazz);
    }
}
