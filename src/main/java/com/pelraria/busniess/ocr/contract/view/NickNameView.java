/*
 * showSuccess and showError are defaults that forward to onUpdateSuccess and onUpdateFailed, so
 * only those two need implementing.
 */
package com.pelraria.busniess.ocr.contract.view;

/**
 * A screen that changes the nickname or avatar through UserInfoModel.
 */
public interface NickNameView {
    void onUpdateSuccess();

    void onUpdateFailed(String message);

    default void showSuccess() {
        onUpdateSuccess();
    }

    default void showError(String message) {
        onUpdateFailed(message);
    }
}
