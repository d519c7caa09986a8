/*
 * Stand-in for the maker's obfuscated common-parameter SDK (com.xm.xmcommon, not published).
 * Names are kept as the project calls them. Values are read plainly off the device and Build.
 */
package com.xm.xmcommon.c;

import java.util.Map;

/**
 * The app-side provider of user values: a token, b user id, c user name, d is guest, e sex,
 * f (unused), g registration time, h login platform, i extra params (may be null).
 */
public interface e {
    String a();

    String b();

    String c();

    boolean d();

    String e();

    String f();

    String g();

    String h();

    Map<String, String> i();
}
