/*
 * Stand-in for the client side of the uptsmservice session (com.unionpay.tsmservice.mi.utils.IUPJniInterface,
 * a Robolectric shadow): a random AES session key, sent RSA-OAEP encrypted for the service's public key, and
 * messages encrypted with it in the form standin.CallerSessions reads on the service side.
 */
package standin.shadows;

import com.unionpay.tsmservice.mi.utils.IUPJniInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.GeneralSecurityException;
import java.util.Base64;

import standin.CallerSessions;
import standin.StandInKeys;

@Implements(IUPJniInterface.class)
public class ShadowIUPJniInterface {
    private static byte[] sessionKey;

    @Implementation
    protected static synchronized String mSK() {
        sessionKey = StandInKeys.randomKey();
        return Base64.getEncoder().encodeToString(sessionKey);
    }

    @Implementation
    protected static String rER(String pubKey, String sessionKey) {
        try {
            return pubKey == null || sessionKey == null ? null
                    : CallerSessions.clientEncryptKey(pubKey, Base64.getDecoder().decode(sessionKey));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @Implementation
    protected static synchronized String eMG(String data) {
        return data == null || sessionKey == null ? null : CallerSessions.encrypt(sessionKey, data);
    }

    @Implementation
    protected static synchronized String dMG(String data) {
        return data == null || sessionKey == null ? null : CallerSessions.decrypt(sessionKey, data);
    }
}
