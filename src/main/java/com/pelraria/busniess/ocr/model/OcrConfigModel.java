/*
 * Fetches the server configuration list on each fetchConfig call and applies it: it records
 * whether PDF conversion is limited, passes the picture size to ImageSizeConfig and tracks the H5
 * version. Event 53 is posted after both success and failure, so listeners can re-read isLimited
 * once either outcome is known.
 */
package com.pelraria.busniess.ocr.model;

import android.text.TextUtils;

import com.pelraria.business.AppEnv;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.busniess.ocr.bean.ConfigListBean;
import com.pelraria.busniess.ocr.util.ImageSizeConfig;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.lib.common.utils.StringUtils;

public class OcrConfigModel {
    private static OcrConfigModel instance;
    private boolean pdfLimited;

    public static OcrConfigModel getInstance() {
        if (instance == null) {
            synchronized (OcrConfigModel.class) {
                if (instance == null)
                    instance = new OcrConfigModel();
            }
        }
        return instance;
    }

    public void fetchConfig() {
        OcrRequestModel.fetchAll(new ResultCallback<ConfigListBean>() {
            @Override
            public void onSuccess(ConfigListBean bean) {
                // Limited only when the "limited" field is exactly "pdf2img"; a null bean or any
                // other value clears the flag.
                pdfLimited = bean != null && TextUtils.equals("pdf2img", bean.limited);
                if (bean != null) {
                    ImageSizeConfig.setMaxSize(bean.picture_size);
                    applyH5Version(bean.h5_version);
                }
                AppEventBus.getInstance().post(53);
            }

            @Override
            public void onFailure(String code, String message) {
                pdfLimited = false;
                AppEventBus.getInstance().post(53);
            }
        });
    }

    private void applyH5Version(String h5Version) {
        if (StringUtils.isEmpty(h5Version)) return;
        String currentVersion = OcrSettings.getOverseasOcrH5Version();
        // A changed version clears the app's file cache before the new version is stored; the same
        // version or an empty value leaves the cache alone.
        if (!TextUtils.equals(h5Version, currentVersion)) {
            FileUtils.clearCache(AppEnv.getContext());
        }
        OcrSettings.setOverseasOcrH5Version(h5Version);
    }

    public boolean isLimited() {
        return pdfLimited || isLimitExceeded();
    }

    public boolean isLimitExceeded() {
        return false;
    }
}
