/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16 digest bytes as 32 lowercase hex
 * characters; md5Short cuts that down to 16.
 */
package com.pelraria.lib.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex.
 */
public class Md5Utils {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Null is hashed as the empty string.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : bytes) {
                // The high nibble comes before the low one, so byte 0x0A gives "0a"; & 0xF drops
                // the sign extension of negative bytes.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to support MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The 16-character short form: the middle of the 32-character hex digest.
     */
    public static String md5Short(String text) {
        // Characters 8 through 23 of the hex string, which are digest bytes 4 to 11.
        return md5(text).substring(8, 24);
    }
}
