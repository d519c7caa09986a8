/* Stand-in for AndroidWM (com.huangyz0918:androidwm): collects a background bitmap and a text mark. */
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;

import com.watermark.androidwm.bean.WatermarkText;

public class WatermarkBuilder {
    private final Context context;
    private final Bitmap background;
    private WatermarkText watermarkText;
    private boolean tileMode;

    private WatermarkBuilder(Context context, Bitmap background) {
        this.context = context;
        this.background = background;
    }

    public static WatermarkBuilder create(Context context, Bitmap background) {
        return new WatermarkBuilder(context, background);
    }

    public WatermarkBuilder loadWatermarkText(WatermarkText watermarkText) {
        this.watermarkText = watermarkText;
        return this;
    }

    /** Repeats the mark over the whole background. */
    public WatermarkBuilder setTileMode(boolean tileMode) {
        this.tileMode = tileMode;
        return this;
    }

    public Watermark getWatermark() {
        return new Watermark(context, background, watermarkText, tileMode);
    }
}
