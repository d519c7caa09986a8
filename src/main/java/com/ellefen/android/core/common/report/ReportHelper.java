package com.ellefen.android.core.common.report;

import com.ellefen.android.stat.StatReporter;

/**
 * Reports of the lock-screen page.
 */
public class ReportHelper {

    /** An ad was shown on the lock-screen page. */
    public static void reportShow() {
        StatReporter.reportAdShow("lock");
    }
}
