/*
 * A horizontal version of the time and weather view: it inflates a horizontal layout and always
 * hides the weather-location block after setup.
 */
package com.ellefen.android.ui;

import android.content.Context;

import com.fenvenex.mediation.R;

public class LockTimeHorizontalView extends LockTimeView {
    public LockTimeHorizontalView(Context context) {
        super(context);
    }

    @Override
    protected void initLayout(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.lock_time_horizontal_view, this);
    }

    @Override
    protected void hideLocation() {
        weatherLocation.setVisibility(GONE);
    }
}
