/*
 * A time and date view without weather. All three constructors share the same setup, so it works
 * both from code and from XML inflation. The text reflects the moment updateTime last ran, so the
 * owner must call it to keep the clock current.
 */
package com.ellefen.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ellefen.android.util.DateFormatHelper;
import com.fenvenex.mediation.R;

import java.util.Calendar;

public class LockTimeViewNormal extends LinearLayout {

    private TextView timeText;
    private TextView dateText;

    public LockTimeViewNormal(Context context) {
        super(context);
        initViews(context);
    }

    public LockTimeViewNormal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LockTimeViewNormal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.lock_time_view_normal, this);
        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        // Fills in the text right away so the view never shows empty placeholders.
        updateTime();
    }


    public void updateTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Zero-pads hours and minutes, so 9:03 shows as "09:03".
        String hStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String mStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        timeText.setText(hStr + ":" + mStr);
        // Two spaces inside the pattern separate the date from the weekday; this view has no
        // coloured separator.
        String date = DateFormatHelper.formatPattern("MM月dd日  ") + DateFormatHelper.formatWeekday(calendar.get(Calendar.DAY_OF_WEEK));
        dateText.setText(date);
    }
}
