/*
 * Immutable pair of a code and a message; CODE_NO_FILL is the only code defined, and
 * MaterialLoader puts the slot name in the message.
 */
package com.fenvenex.shadow.mediation.source;

/**
 * Why an ad load gave no ad.
 */
public class LoadMaterialError {
    public static final int CODE_NO_FILL = 1;

    private final int code;
    private final String message;

    public LoadMaterialError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
