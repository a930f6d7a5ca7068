/*
 * Process-wide singleton implementing FI. It records plugin file paths and per-plugin busy flags
 * in concurrent maps, returns the config string passed to init, and encrypts or decrypts byte
 * arrays with AES-CBC. init must run before spv can register a plugin, because spv does nothing
 * while context is null.
 */
package com.baidu.haotian.ac;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The host side that the internals look up by reflection: plugin paths and busy flags, the AES
 * cipher and the remote config that HTH.init received.
 */
public class F implements FI {
    private static F instance;

    private Context context;
    private String config = "";
    /**
     * Concurrent maps, so callers on different threads need no extra locking. Each holds one entry
     * per package name, and a later call for the same package replaces the earlier value.
     */
    private final Map<String, String> pluginPaths = new ConcurrentHashMap<>();
    private final Map<String, Boolean> busy = new ConcurrentHashMap<>();

    public static synchronized F getInstance() {
        if (instance == null) {
            instance = new F();
        }
        return instance;
    }

    void init(Context context, String config) {
        this.context = context;
        // A null config is stored as an empty string, so gep never returns null.
        this.config = config == null ? "" : config;
    }

    /** Path of the file that holds the plugin's assets; "" for a plugin that was never set. */
    @Override
    public String p(String pkg) {
        String path = pluginPaths.get(pkg);
        return path == null ? "" : path;
    }

    @Override
    public void sp(String pkg, boolean b) {
        busy.put(pkg, b);
    }

    /** Type 1 is a static plugin: its classes and assets ship inside the host apk. */
    @Override
    public void spv(int type, String pkg) {
        if (type == 1 && context != null) {
            pluginPaths.put(pkg, context.getApplicationInfo().sourceDir);
        }
    }

    /** 2: keys are 32 bytes (AES-256). */
    @Override
    public int et() {
        return 2;
    }

    @Override
    public String gep() {
        return config;
    }

    /** AES/CBC/PKCS5 with a random IV put before the cipher text. */
    @Override
    public byte[] ae(byte[] data, byte[] key) {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV on every call means encrypting the same data twice gives different
            // output.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            // Output is the 16-byte IV followed by the ciphertext. For example, 20 bytes of data
            // pad to 32, giving 48 bytes in all.
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (Exception e) {
            // Any failure, such as a key that isn't 16, 24 or 32 bytes, returns an empty array
            // instead of throwing, so callers must check the length.
            return new byte[0];
        }
    }

    @Override
    public byte[] ad(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Takes the IV from the first 16 bytes and decrypts the rest, so output from ae
            // round-trips. Input shorter than 16 bytes, a wrong key or bad padding ends in the
            // catch and returns an empty array.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
