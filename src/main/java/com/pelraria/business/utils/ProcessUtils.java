/*
 * Finds the current process's name by matching its pid among the running app processes, and treats
 * the process named after the package as the main one.
 */
package com.pelraria.business.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    public static String getCurrentProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.
                    getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                    // Matches against Process.myPid. If no entry matches, or the service or the
                    // list is missing, the package name below is returned instead.
                    if (appProcess.pid == Process.myPid()) {
                        return appProcess.processName;
                    }
                }
            }
        }

        // return package name if not get current process name
        return context.getPackageName();
    }

    /**
     * Because of that fallback, a failed lookup counts as the main process.
     */
    public static boolean isMainProcess(Context context) {
        String processName = getCurrentProcessName(context);
        return processName != null && processName.equals(context.getPackageName());
    }
}
