/* Stand-in for the app's servers (backend stand-in): an error answered as the {code, message, data} envelope. */
package com.quaritor.backend;

/**
 * Thrown by an endpoint to answer with a non-zero code; the dispatcher turns it into the envelope.
 */
final class ApiError extends Exception {

    /** A token the server never issued (or one it no longer knows). The app logs out on it. */
    static final String TOKEN_REJECTED = "507";
    /** user/auto_login's answer to such a token, as AutoLoginModel reads it (410, 411, 413 log out). */
    static final String LOGIN_EXPIRED = "410";
    static final String NOT_LOGGED_IN = "401";
    static final String BAD_PARAM = "1001";
    static final String WRONG_CODE = "1002";
    static final String NOT_FOUND = "1004";
    static final String USED_UP = "1020";
    static final String SPACE_FULL = "508";
    static final String FAILED = "1040";

    final String code;

    ApiError(String code, String message) {
        super(message);
        this.code = code;
    }
}
