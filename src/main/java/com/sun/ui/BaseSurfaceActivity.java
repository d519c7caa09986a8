/*
 * Base activity whose onCreate prepares the window before handing off to the subclass: it adds
 * FLAG_SHOW_WHEN_LOCKED, lets the shouldPositionWindow hook reshape the window, and then calls
 * initController.
 */
package com.sun.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ellefen.android.core.controller.BaseController;

/**
 * Base of the scene pop-up activities: shown over the lock screen; a subclass creates its
 * controller in initController, which decides whether to show or to finish.
 */
public abstract class BaseSurfaceActivity extends Activity {
    /**
     * The subclass assigns this in initController; this class never assigns or reads it.
     */
    protected BaseController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (shouldPositionWindow()) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Changes made to the attributes object take effect only once setAttributes writes it
            // back.
            window.setAttributes(lp);
        }
        // initController runs last, so the controller starts with the window flags and layout
        // already applied.
        initController();
    }

    protected abstract void initController();

    /** True places the window as a bottom panel across the screen. */
    protected boolean shouldPositionWindow() {
        return false;
    }
}
