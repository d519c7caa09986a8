/* Stand-in for Facebook Stetho (debug inspector): no effect. */
package com.facebook.stetho;

import android.content.Context;

/**
 * Empty here; Stetho's initializeWithDefaults starts its DevTools inspector.
 */
public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
