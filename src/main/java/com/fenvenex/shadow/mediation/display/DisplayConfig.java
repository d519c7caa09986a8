/*
 * Plain holder with public fields and no defaults: each field is null until the caller sets it.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;

/**
 * How a bound ad is shown: the context, the click actions it accepts (in order of preference) and
 * the picture's corner radii.
 */
public class DisplayConfig {
    public Context context;
    public int[] actionTypes;
    public float[] radii;
}
