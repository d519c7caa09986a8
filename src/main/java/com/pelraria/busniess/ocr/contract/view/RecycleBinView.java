/*
 * Four abstract methods carry each outcome, and four defaults under other names forward to them
 * one to one, so an implementer writes only the abstract ones. showList goes to showDirectories,
 * showError to onFailure, showReductionResult to onRestoreSuccess and showSuccess to
 * onDeleteSuccess.
 */
package com.pelraria.busniess.ocr.contract.view;

import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.RecycleReductionBean;

import java.util.List;

/**
 * The recycle bin screen as DocumentModel reports to it: the list, a restored document, a
 * document deleted for good, a failure.
 */
public interface RecycleBinView {
    void showDirectories(List<DirectoryBean> rows);

    void onFailure(String code, String message);

    void onRestoreSuccess(RecycleReductionBean bean);

    void onDeleteSuccess();

    default void showList(List<DirectoryBean> rows) {
        showDirectories(rows);
    }

    default void showError(String code, String message) {
        onFailure(code, message);
    }

    default void showReductionResult(RecycleReductionBean bean) {
        onRestoreSuccess(bean);
    }

    default void showSuccess() {
        onDeleteSuccess();
    }
}
