/*
 * Wraps one callback interface whose two default methods only forward to the two abstract ones. An
 * implementer writes showConfirmDialog and onSubmitError, and either name can be called.
 */
package com.pelraria.busniess.ocr.contract;

/**
 * The feedback screen and the uploader that sends its feedback.
 */
public interface FeedBackContract {

    interface FeedBackCallback {
        /** The feedback was accepted; message is the server's answer. */
        void showConfirmDialog(String message);

        void onSubmitError(String code, String message);

        /** The name the uploader reports success under. */
        default void onSuccess(String message) {
            showConfirmDialog(message);
        }

        /** The name the uploader reports failure under. */
        default void onFailure(String code, String message) {
            onSubmitError(code, message);
        }
    }
}
