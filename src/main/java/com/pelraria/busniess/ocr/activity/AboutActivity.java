/*
 * About screen. It puts the status bar in light mode, opens the licence and privacy web pages
 * through H5Launcher, closes on the back icon and shows a fixed version label.
 */
package com.pelraria.busniess.ocr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // true requests dark status bar icons to suit the light background of this screen.
        BarUtils.setStatusBarLightMode(this, true);
        findViewById(R.id.tv_licence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time is appended as the timestamp query value, so each click opens a
                // different URL.
                H5Launcher.openHideTitle(AboutActivity.this, "https://h5.scanapp.example/licence.html?timestamp=" + System.currentTimeMillis(), false, true);
            }
        });
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Launcher.openHideTitle(AboutActivity.this, "https://h5.scanapp.example/privacy.html?timestamp=" + System.currentTimeMillis(), false, true);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_version)).setText("version 1.7.0");
    }
}
