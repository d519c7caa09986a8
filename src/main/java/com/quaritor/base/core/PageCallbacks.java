/*
 * Setup hooks plus page commands, implemented by the base pages and by delegates that carry the
 * commands out.
 */
package com.quaritor.base.core;

import android.os.Bundle;

public interface PageCallbacks {
    void initView();

    void initData();

    void show();

    void hide();

    void refresh();

    void goBack();

    void navigate(String path);

    void navigateWithArgs(String path, Bundle args);

    void finish2();
}
