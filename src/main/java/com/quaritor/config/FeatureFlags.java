/*
 * Holds fixed switches; welfare is a constant true, so isWelfareEnabled always returns true.
 */
package com.quaritor.config;

/**
 * Switches for optional parts of the app.
 */
public class FeatureFlags {
    /** The new-user welfare offer on the home screen. */
    private static final boolean WELFARE_ENABLED = true;

    public static boolean isWelfareEnabled() {
        return WELFARE_ENABLED;
    }
}
