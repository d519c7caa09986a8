/*
 * Plain mutable holder; both fields are null until set. ImageMediaCell.bind receives it but does
 * not read it.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;

/**
 * How an ad's media is shown: the context its views are made in and the corner radii of its
 * picture (top-left, top-right, bottom-right, bottom-left, px).
 */
public class DisplayOptions {
    public Context context;
    public float[] radii;
}
