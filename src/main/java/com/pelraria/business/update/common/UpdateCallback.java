package com.pelraria.business.update.common;

/**
 * Button callbacks of the update dialogs.
 */
public interface UpdateCallback {
    void onConfirm();

    void onCancel();
}
