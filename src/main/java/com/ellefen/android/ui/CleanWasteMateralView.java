package com.ellefen.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;

/**
 * Material view built on view_waste_materia; unlike CleanMateralView it leaves container heights
 * as the layout defines them.
 */
public class CleanWasteMateralView extends BaseMaterialView {

    View closeView;

    public CleanWasteMateralView(Context context) {
        super(context);
    }

    public CleanWasteMateralView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanWasteMateralView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_waste_materia;
    }

    @Override
    public View getCloseView() {
        // Returns null until setCloseView has been called.
        return closeView;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }
}
