package com.ellefen.android.ui;

import android.content.Context;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;

/**
 * Native ad template of the lock-screen card (moke_screen_material_view).
 */
public class MokeScreenMaterialView extends BaseMaterialView {

    public MokeScreenMaterialView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.moke_screen_material_view;
    }
}
