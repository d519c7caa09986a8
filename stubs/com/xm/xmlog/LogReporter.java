/* Stand-in for the maker's obfuscated event-log SDK (com.xm.xmlog, not published): no effect, nothing is sent. */
package com.xm.xmlog;

import com.xm.xmlog.model.LogEvent;

public class LogReporter {
    private static final LogReporter INSTANCE = new LogReporter();

    private LogReporter() {
    }

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public void report(LogEvent event) {
    }
}
