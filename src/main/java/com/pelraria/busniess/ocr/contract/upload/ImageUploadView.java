/*
 * Implementers write onUploadSuccess and onUploadFailed; onUploadError is a default that forwards
 * to onUploadFailed.
 */
package com.pelraria.busniess.ocr.contract.upload;

/**
 * A screen that uploads an avatar image through ImageUploadModel.
 */
public interface ImageUploadView {
    void onUploadSuccess(String url);

    void onUploadFailed(String message);

    default void onUploadError(String message) {
        onUploadFailed(message);
    }
}
