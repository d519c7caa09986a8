package com.pelraria.busniess.nativeh5.view.activity;

import android.view.View;

/**
 * The H5 page without the title bar.
 */
public class NoTitleH5Activity extends CommonH5Activity {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }
}
