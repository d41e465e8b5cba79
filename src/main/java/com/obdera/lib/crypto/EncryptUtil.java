/*
 * Computes the MD5 digest of UTF-8 text as lower-case hex, either all 32 characters or a centred
 * slice of a chosen length.
 */
package com.obdera.lib.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hex digest, used to sign requests (pkey, pktime, securecode) and to name cache files.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    /** Lower-case hex MD5 of the UTF-8 text (null as ""). */
    public static String encrypt(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two hex digits; masking with 0xf drops the sign bits that a
                // negative byte carries after the shift, and forDigit yields lower-case letters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    /** The middle length characters of the hex MD5 (16 gives the usual 16-char MD5). */
    public static String encrypt(String text, int length) {
        String hex = encrypt(text);
        // Example: length 16 gives start (32-16)/2 = 8 and characters 8 to 23; length 5 gives
        // start 13 and five characters; a length over 32 returns the whole hex.
        int start = Math.max(0, (hex.length() - length) / 2);
        return hex.substring(start, Math.min(hex.length(), start + length));
    }
}
