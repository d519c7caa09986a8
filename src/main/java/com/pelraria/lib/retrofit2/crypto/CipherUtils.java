/*
 * Encrypts and decrypts message bodies with AES in CBC mode. encrypt turns bytes into Base64 ASCII
 * bytes, while decrypt turns such text back into a UTF-8 string, so the two methods take different
 * types. Any change to the key, transformation, IV layout or Base64 flags must be matched by every
 * party that reads or writes these messages.
 */
package com.pelraria.lib.retrofit2.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Body encryption shared by the app (CryptoInterceptor) and the server: AES/CBC/PKCS5Padding with a
 * fixed 128-bit key. Each message gets a fresh random IV, which is written in front of the cipher
 * text; the whole is carried as Base64 text (no line breaks).
 */
public class CipherUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "qS7mK2pX9vR4tY1w".getBytes(UTF_8);
    /**
     * AES always works in 16-byte blocks, so the CBC IV is one block long.
     */
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CipherUtils() {
    }

    /**
     * Encrypts the given bytes; the result is the Base64 text (as ASCII bytes) of IV + cipher text.
     */
    public static byte[] encrypt(byte[] data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV on every call makes equal plain texts encrypt to different output.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            // For example, 5 bytes of plain text pad to one 16-byte block, so out holds 32 bytes
            // and the Base64 result is 44 characters.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encode(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * Reverses {@link #encrypt(byte[])}: Base64 text of IV + cipher text in, the UTF-8 plain text out.
     * Text that is not such a message throws IllegalArgumentException.
     */
    public static String decrypt(String data) {
        byte[] raw = Base64.decode(data.trim(), Base64.NO_WRAP);
        // A message holds the IV plus at least one cipher block, so 16 bytes or fewer cannot be
        // one. Malformed Base64 already throws IllegalArgumentException inside decode.
        if (raw.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encrypted message");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(raw, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(raw, IV_LENGTH, raw.length - IV_LENGTH);
            return new String(plain, UTF_8);
        } catch (GeneralSecurityException e) {
            // A wrong key or broken padding surfaces here as IllegalArgumentException, the same
            // type thrown for malformed input.
            throw new IllegalArgumentException("decrypt failed", e);
        }
    }
}
