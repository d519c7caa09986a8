package com.pelraria.busniess.pig.view.area;

import android.graphics.Color;

import com.google.android.material.tabs.TabLayout;

/**
 * The area picker's tab look: dark labels, the selected one and the indicator in orange.
 */
public class TabLayoutHelper {

    public static void applyStyle(TabLayout tabLayout) {
        int selected = Color.parseColor("#FA6E01");
        tabLayout.setTabTextColors(Color.parseColor("#333333"), selected);
        tabLayout.setSelectedTabIndicatorColor(selected);
    }
}
