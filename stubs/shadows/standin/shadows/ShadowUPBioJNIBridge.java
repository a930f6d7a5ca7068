/*
 * Stand-in for the native library upbio_net behind com.unionpay.liveness.utils.UPBioJNIBridge (a
 * Robolectric shadow). It holds the client side of the face-collection channel: a temporary key
 * sealed for the stand-in server (encryptTempKey), the session key the server hands out
 * (setSessionKey), request/response crypto with whichever of the two is current, and the server's
 * domain name.
 */
package standin.shadows;

import android.content.Context;

import com.unionpay.liveness.utils.UPBioJNIBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

import standin.FaceEndpoints;
import standin.StandInKeys;
import standin.StandInServer;

@Implements(UPBioJNIBridge.class)
public class ShadowUPBioJNIBridge {
    private static byte[] tempKey;
    private static byte[] sessionKey;

    @Implementation
    protected static boolean initJNIEnv(Context context, int env) {
        if (context == null) {
            return false;
        }
        return true;
    }

    /** A new temporary key, sealed with the server's public key, as hex. */
    @Implementation
    protected static String encryptTempKey(String unused) throws Exception {
        tempKey = StandInKeys.randomKey();
        sessionKey = null;
        return StandInKeys.hex(FaceEndpoints.sealKey(tempKey));
    }

    /** The session key arrives as hex of its text; that text is the key in hex. */
    @Implementation
    protected static boolean setSessionKey(String hexOfKeyText) {
        try {
            sessionKey = StandInKeys.unhex(new String(StandInKeys.unhex(hexOfKeyText), "UTF-8"));
            return sessionKey.length == 16;
        } catch (Exception e) {
            sessionKey = null;
            return false;
        }
    }

    @Implementation
    protected static String encryptRequest(String plain) throws Exception {
        return StandInKeys.hex(StandInKeys.encrypt(currentKey(), plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** Null when the data was not sealed with the current key. */
    @Implementation
    protected static String decryptResponse(String hex) {
        try {
            return new String(StandInKeys.decrypt(currentKey(), StandInKeys.unhex(hex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static String getDomainName() {
        FaceEndpoints.register();
        return StandInServer.baseUrl().replaceFirst("^http://", "").replaceFirst("/$", "");
    }

    private static byte[] currentKey() {
        if (sessionKey == null && tempKey == null) {
            throw new IllegalStateException("no key exchanged");
        }
        return sessionKey != null ? sessionKey : tempKey;
    }
}
