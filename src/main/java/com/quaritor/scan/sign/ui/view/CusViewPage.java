/*
 * A plain ViewPager with only the code constructor, so XML inflation cannot create it.
 */
package com.quaritor.scan.sign.ui.view;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class CusViewPage extends ViewPager {
    public CusViewPage(Context context) {
        super(context);
    }
}
