/*
 * Reads two pieces of system state: whether the activity manager ranks this app's main process as
 * foreground, and whether the current configuration is in night mode.
 */
package com.pelraria.lib.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import java.util.List;

/**
 * App and system state.
 */
public class SystemUtils {

    /**
     * True when this app's process is the foreground one (an activity of it is visible).
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly like the package matches, so a separate process with
            // a colon suffix never counts, and the first match decides.
            if (process.processName.equals(packageName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * True when notifications are drawn dark, i.e. the system runs in night mode.
     */
    public static boolean isDarkNotificationTheme(Context context) {
        // Masking keeps only the night bits of uiMode, so an undefined night setting counts as not
        // dark.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
