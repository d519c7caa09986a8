/* Stand-in for the maker's obfuscated event-log SDK (com.xm.xmlog, not published): no effect, nothing is sent. */
package com.xm.xmlog;

/** The log SDK manager: a() the instance, b() releases. */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public void b() {
    }
}
