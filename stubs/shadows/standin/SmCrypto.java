/*
 * Stand-in crypto shared by the native library stand-in of the payment screens (entryexpro /
 * xdjacrypto, see shadows/ShadowPayJniInterface) and the payment gateway stand-in (PayEndpoints):
 * SM2 (encryption and signatures), SM3 and SM4-GCM from BouncyCastle.
 */
package standin;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.modes.GCMModeCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

public final class SmCrypto {

    public static final SecureRandom RANDOM = new SecureRandom();
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    private SmCrypto() {
    }

    public static AsymmetricCipherKeyPair newSm2KeyPair() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, RANDOM));
        return generator.generateKeyPair();
    }

    public static byte[] randomKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return key;
    }

    /** Uppercase hex SM3 digest of the UTF-8 text. */
    public static String sm3Hex(String text) {
        SM3Digest digest = new SM3Digest();
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out).toUpperCase();
    }

    /** SM2 signature over the UTF-8 text, Base64 of the DER form. */
    public static String sm2Sign(ECPrivateKeyParameters key, String text) throws Exception {
        SM2Signer signer = new SM2Signer();
        signer.init(true, new ParametersWithRandom(key, RANDOM));
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        signer.update(in, 0, in.length);
        return Base64.getEncoder().encodeToString(signer.generateSignature());
    }

    public static boolean sm2Verify(ECPublicKeyParameters key, String text, String signature) {
        try {
            SM2Signer signer = new SM2Signer();
            signer.init(false, key);
            byte[] in = text.getBytes(StandardCharsets.UTF_8);
            signer.update(in, 0, in.length);
            return signer.verifySignature(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /** SM2 encryption (C1C3C2) of the UTF-8 text, uppercase hex. */
    public static String sm2Encrypt(ECPublicKeyParameters key, String text) throws Exception {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(key, RANDOM));
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        return Hex.toHexString(engine.processBlock(in, 0, in.length)).toUpperCase();
    }

    public static String sm2Decrypt(ECPrivateKeyParameters key, String hex) throws Exception {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, key);
        byte[] in = Hex.decode(hex);
        return new String(engine.processBlock(in, 0, in.length), StandardCharsets.UTF_8);
    }

    /** SM4-GCM with a random nonce: Base64 of nonce followed by ciphertext and tag. */
    public static String sm4Encrypt(byte[] key, String text) throws Exception {
        byte[] nonce = new byte[12];
        RANDOM.nextBytes(nonce);
        byte[] body = sm4(true, key, nonce, text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(nonce, 12 + body.length);
        System.arraycopy(body, 0, out, 12, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /** Throws when the key is wrong or the text was altered. */
    public static String sm4Decrypt(byte[] key, String base64) throws Exception {
        byte[] in = Base64.getDecoder().decode(base64.trim());
        byte[] plain = sm4(false, key, Arrays.copyOf(in, 12), Arrays.copyOfRange(in, 12, in.length));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] sm4(boolean encrypt, byte[] key, byte[] nonce, byte[] in) throws Exception {
        GCMModeCipher cipher = GCMBlockCipher.newInstance(new SM4Engine());
        cipher.init(encrypt, new AEADParameters(new KeyParameter(key), 128, nonce));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        n += cipher.doFinal(out, n);
        return Arrays.copyOf(out, n);
    }
}
