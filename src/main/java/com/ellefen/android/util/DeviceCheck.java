package com.ellefen.android.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.fenvenex.mediation.R;

/**
 * Device-dependent choices of the lock-screen page.
 */
public class DeviceCheck {
    /** Screens at least this tall (dp) have room for the charge detail. */
    private static final int MIN_DETAIL_HEIGHT_DP = 640;

    /** True when the screen is tall enough for the full charge view. */
    public static boolean check() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.density > 0 && dm.heightPixels / dm.density >= MIN_DETAIL_HEIGHT_DP;
    }

    /** Icon of a weather code (China weather codes: 00 sunny, 01 cloudy, 02 overcast, 03-12 rain, 13-17 snow, 18 fog, 53 haze...). */
    public static int getWeatherIcon(String weatherId) {
        int code;
        try {
            code = Integer.parseInt(weatherId.trim());
        } catch (Exception e) {
            return R.drawable.xm_weather_cloudy;
        }
        if (code == 0) {
            return R.drawable.xm_weather_sunny;
        } else if (code == 1 || code == 2) {
            return R.drawable.xm_weather_cloudy;
        } else if ((code >= 3 && code <= 12) || (code >= 19 && code <= 25)) {
            return R.drawable.xm_weather_rain;
        } else if ((code >= 13 && code <= 17) || (code >= 26 && code <= 28)) {
            return R.drawable.xm_weather_snow;
        } else {
            return R.drawable.xm_weather_fog;
        }
    }
}
