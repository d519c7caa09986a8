package com.ellefen.android.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A page of the lock screen. The hosting activity forwards its clock ticks, lifecycle, back key and
 * showing to the page; each does nothing unless the page needs it.
 */
public class MokeBaseViewContainer extends FrameLayout {

    public MokeBaseViewContainer(Context context) {
        super(context);
    }

    public void updateTime() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    /** The page is shown; userPresent tells whether the user has unlocked the device. */
    public void onShow(boolean userPresent) {
    }
}
