/*
 * Encrypts and decrypts text with AES-GCM under a key derived from a string. keyOf hashes the key
 * string; encrypt puts a fresh random IV in front of the cipher text and Base64-encodes both.
 * decrypt splits them again, so it only accepts output of encrypt made with the same key string.
 */
package com.obdera.lib.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption with a key string (AES-GCM, key from SHA-256 of the key string; the
 * output is Base64 of IV + cipher text). A wrong key makes decrypt throw.
 */
public final class CryptoUtils {

    /**
     * The IV is a fixed 12-byte prefix of every encrypted value; encrypt and decrypt both rely on
     * this length.
     */
    private static final int IV_LEN = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256")
                .digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        // Only the first 16 of the 32 digest bytes are kept, which gives an AES-128 key; a null
        // key string hashes the same as an empty one.
        return new SecretKeySpec(Arrays.copyOf(h, 16), "AES");
    }

    /** Encrypts the text; null stays null. */
    public static String encrypt(String key, String plain) throws Exception {
        if (plain == null) {
            return null;
        }
        byte[] iv = new byte[IV_LEN];
        // A new IV on every call means the same text encrypts to different output each time.
        RANDOM.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, keyOf(key), new GCMParameterSpec(128, iv));
        // doFinal appends the 128-bit (16-byte) tag, so body is the text's byte length plus 16.
        // Example: 5 bytes of text give a 21-byte body, 33 bytes with the IV, and 44 Base64
        // characters.
        byte[] body = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LEN + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LEN);
        System.arraycopy(body, 0, out, IV_LEN, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Decrypts what encrypt gave with the same key; null stays null. */
    public static String decrypt(String key, String cipherText) throws Exception {
        if (cipherText == null) {
            return null;
        }
        // Text that is not valid Base64 throws IllegalArgumentException here.
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        // Input of 12 bytes or fewer cannot hold any cipher text; longer input that is still too
        // short to hold the tag fails inside doFinal instead.
        if (in.length <= IV_LEN) {
            throw new IllegalArgumentException("not an encrypted text");
        }
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV is read from the first 12 bytes; a wrong key or any changed byte fails the tag
        // check, and doFinal throws instead of returning wrong text.
        c.init(Cipher.DECRYPT_MODE, keyOf(key), new GCMParameterSpec(128, in, 0, IV_LEN));
        return new String(c.doFinal(in, IV_LEN, in.length - IV_LEN), StandardCharsets.UTF_8);
    }
}
