/* Stand-in for the maker's obfuscated event-log SDK (com.xm.xmlog, not published): no effect, nothing is sent. */
package com.xm.xmlog;

public final class XMLogAgent {
    private XMLogAgent() {
    }

    public static void onResume(String page) {
    }

    public static void onPause(String page) {
    }
}
