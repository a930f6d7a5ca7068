/*
 * Stand-in for the native libraries entryexpro / xdjacrypto behind
 * com.unionpay.mobile.android.nocard.utils.IJniInterface (payment screens, SecurePrefs, UPMiProxy).
 * It holds its own keys: a preferences key (encSM/decSM), the transport key and the gateway's
 * SM2 public key that it shares with the stand-in server (PayEndpoints), and one session per
 * initJNIEnv handle (init key, session key, PIN digits). URLs point at the stand-in server.
 */
package standin.shadows;

import android.app.Activity;

import com.unionpay.mobile.android.nocard.utils.IJniInterface;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.PayEndpoints;
import standin.SmCrypto;
import standin.StandInServer;

@Implements(IJniInterface.class)
public class ShadowPayJniInterface {

    private static final byte[] PREFS_KEY =
            Arrays.copyOf(Hex.decode(SmCrypto.sm3Hex("entryexpro-stand-in-prefs")), 16);
    /** The device's own SM2 key (PBOC signatures). */
    private static final AsymmetricCipherKeyPair DEVICE_KEY = SmCrypto.newSm2KeyPair();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Session> SESSIONS = new ConcurrentHashMap<>();

    static final class Session {
        final byte[] initKey = SmCrypto.randomKey();
        volatile byte[] sessionKey;
        final StringBuilder pin = new StringBuilder();
    }

    private static Session session(long handle) {
        return SESSIONS.get(handle);
    }

    /** The session key once the gateway has given one, else the transport key. */
    private static byte[] messageKey(long handle) {
        Session s = session(handle);
        return s != null && s.sessionKey != null ? s.sessionKey : PayEndpoints.TRANSPORT_KEY;
    }

    private static String encrypt(byte[] key, String text) {
        try {
            return text == null ? null : SmCrypto.sm4Encrypt(key, text);
        } catch (Exception e) {
            return null;
        }
    }

    /** A new session; 0 when there is no Activity to bind it to. */
    @Implementation
    protected static long initJNIEnv(Activity context, int type, int action, String callPackage, int mode,
            String error) {
        if (context == null || context.getPackageName() == null) {
            return 0;
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        SESSIONS.put(handle, new Session());
        return handle;
    }

    @Implementation
    protected static String encSM(String value) {
        return encrypt(PREFS_KEY, value);
    }

    @Implementation
    protected static String decSM(String value) {
        try {
            return SmCrypto.sm4Decrypt(PREFS_KEY, value);
        } catch (Exception e) {
            return "";
        }
    }

    /** The request envelope: command, request time and the fields of data (JSON without braces). */
    @Implementation
    protected static String commonMessageSM(long handle, String cmd, String data, String reqTime) {
        String params = data == null || data.trim().isEmpty() ? "{}" : "{" + data + "}";
        return encrypt(messageKey(handle), "{\"cmd\":\"" + cmd + "\",\"reqtm\":\"" + reqTime + "\",\"params\":" + params + "}");
    }

    @Implementation
    protected static String encryptMessageSM(long handle, String message) {
        return encrypt(messageKey(handle), message);
    }

    /** Tries the session key, the init key and the transport key; null when none opens it. */
    @Implementation
    protected static String decryptResponseSM(long handle, String response) {
        Session s = session(handle);
        byte[][] keys = {s != null ? s.sessionKey : null, s != null ? s.initKey : null, PayEndpoints.TRANSPORT_KEY};
        for (byte[] key : keys) {
            if (key == null || response == null) {
                continue;
            }
            try {
                return SmCrypto.sm4Decrypt(key, response);
            } catch (Exception ignored) {
                // not this key
            }
        }
        return null;
    }

    /** The init request, encrypted with the session's init key. */
    @Implementation
    protected static String initMessageSM(long handle, String body, String reqTime) {
        Session s = session(handle);
        if (s == null) {
            return null;
        }
        return encrypt(s.initKey, "{\"cmd\":\"init\",\"reqtm\":\"" + reqTime + "\",\"params\":" + body + "}");
    }

    /** The init key, SM2-encrypted to the gateway. */
    @Implementation
    protected static String retrieveInitializeKeySM(long handle) {
        Session s = session(handle);
        try {
            return s == null ? null : SmCrypto.sm2Encrypt(PayEndpoints.publicKey(), Hex.toHexString(s.initKey));
        } catch (Exception e) {
            return null;
        }
    }

    /** The gateway's secret is the session key under the init key. */
    @Implementation
    protected static void setSessionKeySM(long handle, String secret) {
        Session s = session(handle);
        if (s == null || secret == null) {
            return;
        }
        try {
            s.sessionKey = Hex.decode(SmCrypto.sm4Decrypt(s.initKey, secret));
        } catch (Exception e) {
            s.sessionKey = null;
        }
    }

    /** The PBOC MAC: SM4 under a key derived from the given key. */
    @Implementation
    protected static String desEncryptMessageSM(long handle, String message, String key) {
        return session(handle) == null || key == null ? null
                : encrypt(Arrays.copyOf(Hex.decode(SmCrypto.sm3Hex(key)), 16), message);
    }

    /** The device signature over the message. */
    @Implementation
    protected static String rsaPrivateEncryptMessageSM(long handle, String message) {
        try {
            return session(handle) == null || message == null ? null
                    : SmCrypto.sm2Sign((ECPrivateKeyParameters) DEVICE_KEY.getPrivate(), message);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static void appendOnceSM(long handle, String digit) {
        Session s = session(handle);
        if (s != null && digit != null && digit.matches("[0-9]")) {
            s.pin.append(digit);
        }
    }

    @Implementation
    protected static void deleteOnceSM(long handle) {
        Session s = session(handle);
        if (s != null && s.pin.length() > 0) {
            s.pin.setLength(s.pin.length() - 1);
        }
    }

    @Implementation
    protected static void clearAllSM(long handle) {
        Session s = session(handle);
        if (s != null) {
            s.pin.setLength(0);
        }
    }

    /** The PIN typed so far with the given seed, encrypted for the gateway. */
    @Implementation
    protected static String getMsgExtraSM(long handle, String seed) {
        Session s = session(handle);
        return s == null ? null : encrypt(messageKey(handle), seed + ":" + s.pin);
    }

    @Implementation
    protected static String sm3Digest(String message) {
        return message == null ? null : SmCrypto.sm3Hex(message);
    }

    @Implementation
    protected static String sm2EncryptMsg(int mode, String message) {
        try {
            return message == null ? null : SmCrypto.sm2Encrypt(PayEndpoints.publicKey(), message);
        } catch (Exception e) {
            return null;
        }
    }

    /** Checks what the gateway signed with its SM2 key. */
    @Implementation
    protected static boolean sm2VerifySign(int mode, String message, String signature) {
        return message != null && signature != null && SmCrypto.sm2Verify(PayEndpoints.publicKey(), message, signature);
    }

    /** The WAP pay data, encrypted with the transport key for the gateway's WAP page. */
    @Implementation
    protected static String forWap(int mode, String message) {
        return encrypt(PayEndpoints.TRANSPORT_KEY, message);
    }

    @Implementation
    protected static String getServerUrl(int mode, int flag, int channel) {
        return gateway() + "/app/mobile/json";
    }

    @Implementation
    protected static String getDomainUrl(int mode) {
        return gateway() + "/domain";
    }

    @Implementation
    protected static String getShenceServerUrl() {
        return gateway() + "/sa";
    }

    @Implementation
    protected static String getShenceConfigUrl() {
        return gateway() + "/sa/config";
    }

    private static String gateway() {
        PayEndpoints.register();
        return StandInServer.baseUrl() + PayEndpoints.ROOT;
    }
}
