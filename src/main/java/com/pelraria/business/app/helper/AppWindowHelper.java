/*
 * Holds one static routine that a pass-through activity calls on itself to shrink its window; a
 * null activity is ignored.
 */
package com.pelraria.business.app.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up for the invisible pass-through activities.
 */
public class AppWindowHelper {

    /**
     * Shrinks the activity's window to one pixel in the top-left corner, so the activity shows
     * nothing while it hands its intent on.
     */
    public static void setup(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        // Changes to the attributes object take effect only once it is set back on the window.
        window.setAttributes(params);
    }
}
