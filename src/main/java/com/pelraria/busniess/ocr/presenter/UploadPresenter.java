package com.pelraria.busniess.ocr.presenter;

import com.pelraria.busniess.ocr.contract.upload.ImageUploadView;

/**
 * Avatar upload contract of the account settings screen.
 */
public class UploadPresenter {

    /**
     * The view ImageUploadModel reports to: onUploadSuccess with the image URL, or onUploadFailed.
     */
    public interface UploadCallback extends ImageUploadView {
    }
}
