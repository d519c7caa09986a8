/*
 * Shows the tools screen by inflating its layout and adding one ToolFragment to the container
 * view, under a fixed tag so that a later onCreate can tell whether the fragment is already there.
 */
package com.pelraria.busniess.ocr.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;

/**
 * Full-screen host for ToolFragment, opened from the home screen's tools tile.
 */
public class ToolsActivity extends BaseActivity {
    /**
     * The tag is the fragment's simple class name, and it is how onCreate finds an instance the
     * manager restored.
     */
    private static final String FRAGMENT_TAG = ToolFragment.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        FragmentManager fm = getSupportFragmentManager();
        // After a re-creation the manager restores the fragment itself.
        if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            fm.beginTransaction()
                    .add(R.id.fl_tools_container, ToolFragment.newInstance(), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }
}
