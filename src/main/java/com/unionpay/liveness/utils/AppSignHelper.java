/*
 * Gives a hex SHA-256 digest of the running app's first signing certificate.
 */
package com.unionpay.liveness.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class AppSignHelper {

    /**
     * 应用签名的SHA256摘要（Hex），取不到时返回空串
     */
    public static String getAppSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature counts; with none, or on any exception such as a missing
            // package, the result is the empty string, which callers must handle.
            if (info.signatures != null && info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                return HexCodec.bytesToHex(DigestUtil.sha256(signature.toByteArray()));
            }
        } catch (Exception e) {
            BioLog.error("BioIdentify", e.toString());
        }
        return "";
    }
}
