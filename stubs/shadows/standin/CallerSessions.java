/*
 * Stand-in for the part of the native library uptsmservice that serves the binder's callers (used by
 * ShadowIJniInterface): the key pair handed out by gPK, the session key each caller sends through eK
 * (RSA-OAEP) and the messages encrypted with it (dMWPN/eMWPN, AES-GCM, Base64), and the PIN buffer the
 * safety keyboard fills (iPD/aPD/dOPD/cPD) with the PIN blocks made from it (ePB/eUPPB) and the data
 * encryption of encryptData (eDFS).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public final class CallerSessions {
    private static final String RSA = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
    private static KeyPair keyPair;
    private static final Map<String, byte[]> sessionKeys = new HashMap<>();
    private static final Map<String, StringBuilder> pins = new HashMap<>();
    private static final Map<String, Integer> pinLimits = new HashMap<>();
    private static final byte[] PIN_KEY = StandInKeys.randomKey();
    private static final byte[] UPPAY_PIN_KEY = StandInKeys.randomKey();
    private static final byte[] DATA_KEY = StandInKeys.randomKey();

    private CallerSessions() {
    }

    private static synchronized KeyPair keyPair() throws GeneralSecurityException {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        }
        return keyPair;
    }

    /** The public key (Base64 X.509) a caller encrypts its session key with. */
    public static String publicKey() {
        try {
            return Base64.getEncoder().encodeToString(keyPair().getPublic().getEncoded());
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Takes the caller's session key (Base64 of RSA-OAEP) for its packages and answers with their
     * names encrypted under it, so the caller sees the service holds the key; null if unreadable.
     */
    public static synchronized String exchange(String encryptedKey, String[] packages) {
        try {
            Cipher c = Cipher.getInstance(RSA);
            c.init(Cipher.DECRYPT_MODE, keyPair().getPrivate());
            byte[] key = c.doFinal(Base64.getDecoder().decode(encryptedKey));
            if (key.length != 16) {
                return null;
            }
            for (String p : packages) {
                sessionKeys.put(p, key);
            }
            return encrypt(key, String.join(",", packages));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static synchronized boolean hasSession(String pkg) {
        return sessionKeys.containsKey(pkg);
    }

    public static synchronized String decryptFor(String pkg, String data) {
        byte[] key = sessionKeys.get(pkg);
        return key == null || data == null ? null : decrypt(key, data);
    }

    public static synchronized String encryptFor(String pkg, String data) {
        byte[] key = sessionKeys.get(pkg);
        return key == null || data == null ? null : encrypt(key, data);
    }

    public static synchronized void initPin(String key, int maxLength) {
        pinLimits.put(key, maxLength);
        if (!pins.containsKey(key)) {
            pins.put(key, new StringBuilder());
        }
    }

    public static synchronized void addPinDigit(String key, String digit) {
        StringBuilder pin = pins.get(key);
        Integer limit = pinLimits.get(key);
        if (pin != null && digit != null && digit.matches("[0-9]") && (limit == null || pin.length() < limit)) {
            pin.append(digit);
        }
    }

    public static synchronized void deletePinDigit(String key) {
        StringBuilder pin = pins.get(key);
        if (pin != null && pin.length() > 0) {
            pin.setLength(pin.length() - 1);
        }
    }

    public static synchronized void clearPin(String key) {
        pins.remove(key);
        pinLimits.remove(key);
    }

    /** The ISO 9564 format-0 PIN block of the buffer and card number, encrypted (Base64); null if either is missing. */
    public static synchronized String pinBlock(String key, String pan, boolean upPay) {
        StringBuilder pin = pins.get(key);
        if (pin == null || pin.length() == 0 || pan == null || !pan.matches("[0-9]{13,19}")) {
            return null;
        }
        StringBuilder field = new StringBuilder(String.format("%02d", pin.length())).append(pin);
        while (field.length() < 16) {
            field.append('F');
        }
        String account = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        byte[] a = StandInKeys.unhex(field.toString());
        byte[] b = StandInKeys.unhex(account);
        for (int i = 0; i < 8; i++) {
            a[i] ^= b[i];
        }
        return Base64.getEncoder().encodeToString(StandInKeys.encrypt(upPay ? UPPAY_PIN_KEY : PIN_KEY, a));
    }

    /** encryptData's item (hex) encrypted with the stand-in's data key (Base64). */
    public static String encryptData(String hex) {
        return hex == null ? null : Base64.getEncoder().encodeToString(StandInKeys.encrypt(DATA_KEY, StandInKeys.unhex(hex)));
    }

    /** What the server side would read back from encryptData's output. */
    public static String decryptData(String data) {
        try {
            return new String(StandInKeys.decrypt(DATA_KEY, Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** What a bank would read back from a PIN block: the PIN digits; null if the card number does not fit. */
    public static String readPinBlock(String block, String pan, boolean upPay) {
        try {
            byte[] a = StandInKeys.decrypt(upPay ? UPPAY_PIN_KEY : PIN_KEY, Base64.getDecoder().decode(block));
            byte[] b = StandInKeys.unhex("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
            for (int i = 0; i < 8; i++) {
                a[i] ^= b[i];
            }
            String field = StandInKeys.hex(a);
            int length = Integer.parseInt(field.substring(0, 2));
            return length > 14 ? null : field.substring(2, 2 + length);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** The client's side of the exchange: the session key encrypted for the service's public key. */
    public static String clientEncryptKey(String publicKey, byte[] sessionKey) throws GeneralSecurityException {
        PublicKey key = java.security.KeyFactory.getInstance("RSA")
                .generatePublic(new java.security.spec.X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
        Cipher c = Cipher.getInstance(RSA);
        c.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(c.doFinal(sessionKey));
    }

    public static String encrypt(byte[] key, String data) {
        return Base64.getEncoder().encodeToString(StandInKeys.encrypt(key, data.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(byte[] key, String data) {
        try {
            return new String(StandInKeys.decrypt(key, Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
