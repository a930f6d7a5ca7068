/*
 * Stand-in for the native library uptsmservice as com.unionpay.tsmservice.mi.utils.IJniInterface uses it
 * (a Robolectric shadow). iJE checks that it runs in the app it is built for and derives the app's data key
 * from it; the debug and log-file flags come from the settings standin.debug and standin.logToFile; eD/dD
 * encrypt (deterministically) and decrypt stored values with the data key, eDWK/dDWK with a key derived from the given key
 * material (AES-GCM, Base64). For the screens: eSCP seals data for the SCA face-check server, eS and sM2ES
 * encrypt the SE id for the wallet pages (RSA-OAEP under the server key, SM2 under the wallet key; hex).
 */
package standin.shadows;

import android.content.Context;
import android.os.Build;

import com.unionpay.tsmservice.mi.utils.IJniInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import standin.ScreensEndpoints;
import standin.SmCrypto;
import standin.CallerSessions;
import standin.StandInKeys;

@Implements(IJniInterface.class)
public class ShadowIJniInterface {
    private static final String PACKAGE = "com.unionpay.tsmservice.mi";
    private static byte[] dataKey;

    @Implementation
    protected static boolean iJE(Context context) {
        if (context == null || !PACKAGE.equals(context.getPackageName())) {
            return false;
        }
        dataKey = StandInKeys.keyFrom("data|" + context.getPackageName() + "|" + Build.FINGERPRINT);
        return true;
    }

    @Implementation
    protected static boolean iDM() {
        return Boolean.getBoolean("standin.debug");
    }

    @Implementation
    protected static boolean lTF() {
        return Boolean.getBoolean("standin.logToFile");
    }

    @Implementation
    protected static boolean cLTF() {
        return Boolean.getBoolean("standin.logToFile");
    }

    /** Deterministic, so that the cache can look rows up by an encrypted value. */
    @Implementation
    protected static String eD(Context context, String data) {
        return data == null || dataKey == null ? null
                : Base64.getEncoder().encodeToString(StandInKeys.encryptDeterministic(dataKey, data.getBytes(StandardCharsets.UTF_8)));
    }

    @Implementation
    protected static String dD(Context context, String data) {
        return data == null || dataKey == null ? null : decrypt(dataKey, data);
    }

    /** Encrypts data with a key derived from keyMaterial. */
    @Implementation
    protected static String eDWK(String keyMaterial, String data) {
        return keyMaterial == null || data == null ? null : encrypt(StandInKeys.keyFrom(keyMaterial), data);
    }

    @Implementation
    protected static String dDWK(String keyMaterial, String data) {
        return keyMaterial == null || data == null ? null : decrypt(StandInKeys.keyFrom(keyMaterial), data);
    }

    private static String encrypt(byte[] key, String data) {
        return Base64.getEncoder().encodeToString(StandInKeys.encrypt(key, data.getBytes(StandardCharsets.UTF_8)));
    }

    private static String decrypt(byte[] key, String data) {
        try {
            return new String(StandInKeys.decrypt(key, Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @Implementation
    protected static String eSCP(String data) {
        return data == null ? null : StandInKeys.hex(StandInKeys.encrypt(ScreensEndpoints.SCA_KEY,
                data.getBytes(StandardCharsets.UTF_8)));
    }

    @Implementation
    protected static String eS(String seId) {
        try {
            return seId == null ? null : StandInKeys.hex(StandInKeys.rsaEncrypt(seId.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    @Implementation
    protected static String sM2ES(String seId) {
        try {
            return seId == null ? null : SmCrypto.sm2Encrypt(ScreensEndpoints.walletSm2Public(), seId);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- the binder's callers, the PIN buffer and data encryption (standin.CallerSessions) ----

    @Implementation
    protected static String gPK(String[] packages) {
        return packages == null ? null : CallerSessions.publicKey();
    }

    @Implementation
    protected static String eK(String data, String[] packages) {
        return data == null || packages == null ? null : CallerSessions.exchange(data, packages);
    }

    @Implementation
    protected static boolean cSKV(String pkg) {
        return CallerSessions.hasSession(pkg);
    }

    @Implementation
    protected static String dMWPN(String pkg, String data) {
        return CallerSessions.decryptFor(pkg, data);
    }

    @Implementation
    protected static String eMWPN(String pkg, String data) {
        return CallerSessions.encryptFor(pkg, data);
    }

    /** The SHA-256 (hex) of the UnionPay app's certificate that the library pins: the setting standin.upqpHash. */
    @Implementation
    protected static String gUPQPH256() {
        return System.getProperty("standin.upqpHash");
    }

    @Implementation
    protected static void iPD(String key, int maxLength) {
        CallerSessions.initPin(key, maxLength);
    }

    @Implementation
    protected static void aPD(String key, String digit) {
        CallerSessions.addPinDigit(key, digit);
    }

    @Implementation
    protected static void dOPD(String key) {
        CallerSessions.deletePinDigit(key);
    }

    @Implementation
    protected static void cPD(String key) {
        CallerSessions.clearPin(key);
    }

    @Implementation
    protected static String ePB(String key, String pan) {
        return CallerSessions.pinBlock(key, pan, false);
    }

    @Implementation
    protected static String eUPPB(String key, String pan) {
        return CallerSessions.pinBlock(key, pan, true);
    }

    @Implementation
    protected static String eDFS(String hex) {
        return CallerSessions.encryptData(hex);
    }
}
