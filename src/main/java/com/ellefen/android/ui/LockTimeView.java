/*
 * Shows the current time and date plus optional weather. The constructor first calls the
 * overridable initLayout, then looks up views by id, so a subclass layout must provide the same
 * ids. The hideLocation hook runs after that lookup. The clock is only set when updateTime runs,
 * so the owner must call it again to refresh.
 */
package com.ellefen.android.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellefen.android.util.DateFormatHelper;
import com.ellefen.android.util.DeviceCheck;
import com.fenvenex.mediation.R;

import java.util.Calendar;

public class LockTimeView extends LinearLayout {

    private TextView timeText;
    private TextView dateText;
    private ImageView weatherIcon;
    private TextView temperatureText;
    private TextView positionText;
    protected View weatherLocation;

    public LockTimeView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // This runs inside the superclass constructor, before any subclass field initializers, so
        // overrides of initLayout and hideLocation must not depend on subclass fields.
        initLayout(context);

        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        updateTime();

        weatherIcon = findViewById(R.id.iv_weather_icon);
        temperatureText = findViewById(R.id.tv_weather_temper);
        positionText = findViewById(R.id.tv_weather_position);
        weatherLocation = findViewById(R.id.ll_weather_location);
        // Subclasses hide the location here, after weatherLocation has been found.
        hideLocation();
    }

    protected void initLayout(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.lock_time_view, this);
    }

    protected void hideLocation() {
    }

    public void updateWeather(String temperature, String icon, String weatherUnit, String position) {
        // A null or empty icon hides the icon but keeps its space (INVISIBLE), so the layout does
        // not shift.
        if (TextUtils.isEmpty(icon)) {
            weatherIcon.setVisibility(View.INVISIBLE);
        } else {
            weatherIcon.setImageResource(DeviceCheck.getWeatherIcon(icon));
            weatherIcon.setVisibility(View.VISIBLE);
        }
        // Both parts are needed. For example, "25" and "C" give "25° C"; a missing value removes
        // the temperature entirely (GONE).
        if (!TextUtils.isEmpty(temperature) && !TextUtils.isEmpty(weatherUnit)) {
            temperatureText.setText(temperature + "° " + weatherUnit);
            temperatureText.setVisibility(View.VISIBLE);
        } else {
            temperatureText.setVisibility(View.GONE);
        }

        // An empty position hides the whole location block. A non-empty one only sets the text and
        // leaves the block's visibility as it was.
        if (TextUtils.isEmpty(position)) {
            weatherLocation.setVisibility(View.GONE);
        } else {
            positionText.setText(position);
        }
    }

    public void updateTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Zero-pads to two digits, so 7:05 becomes "07:05".
        String hStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String mStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        timeText.setText(hStr + ":" + mStr);

        String date = DateFormatHelper.formatPattern("MM月dd日") + " / " + DateFormatHelper.formatWeekday(calendar.get(Calendar.DAY_OF_WEEK));
        SpannableStringBuilder spannable = new SpannableStringBuilder(date);
        // The span covers just the three characters of " / ", giving the separator the xm_white_50
        // colour while the date and weekday keep the default.
        int index = date.indexOf(" / ");
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().
                getColor(R.color.xm_white_50)), index, index+3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        dateText.setText(spannable);
    }
}
