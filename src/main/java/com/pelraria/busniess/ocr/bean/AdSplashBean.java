/*
 * Picture data with a daily cap; isValid also checks how many times it has been shown today.
 */
package com.pelraria.busniess.ocr.bean;

import com.pelraria.busniess.ocr.util.OcrSettings;

import java.io.Serializable;

public class AdSplashBean extends BasePicBean implements Serializable {

    public int number;//单日限额

    @Override
    public boolean isValid() {
        if (super.isValid()) {
            // For example, number 3 allows counts 0 to 2, and number 0 never passes.
            if (OcrSettings.getTodayPrivateAdSplashCount() < number) {
                return true;
            }
        }
        return false;
    }
}
