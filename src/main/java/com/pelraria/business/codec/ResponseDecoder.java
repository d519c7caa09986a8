/*
 * Single static entry point that normalizes a response body to JSON text, choosing between passing
 * it through and decrypting it by its first non-blank character.
 */
package com.pelraria.business.codec;

import android.text.TextUtils;

import com.pelraria.lib.retrofit2.crypto.CipherUtils;

/**
 * Turns a response body into its JSON text: plain JSON is returned as is, an encrypted body is
 * decrypted with CipherUtils, and anything else comes back unchanged.
 */
public class ResponseDecoder {

    public static String decode(String response) {
        if (TextUtils.isEmpty(response)) {
            return response;
        }
        String trimmed = response.trim();
        // Example: a body of "  [1,2]" comes back trimmed as "[1,2]"; a body that begins with any
        // other character goes to decryption.
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return trimmed;
        }
        try {
            return CipherUtils.decrypt(trimmed);
        } catch (IllegalArgumentException e) {
            // Neither JSON nor an encrypted message: handed back unchanged.
            return response;
        }
    }
}
