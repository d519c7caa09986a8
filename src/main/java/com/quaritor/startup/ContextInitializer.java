package com.quaritor.startup;

import android.content.Context;

public class ContextInitializer {

    /**
     * Does nothing, so callers may invoke it at any point without side effects.
     */
    public static void initialize(Context context) {
        // 空实现
    }

    /**
     * The name MainOcrActivity calls; same as initialize.
     */
    public static void init(Context context) {
        initialize(context);
    }

}
