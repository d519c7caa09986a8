/*
 * BaseMaterialView whose only addition is to report view_exit_materia as its layout id through
 * getLayoutId.
 */
package com.pelraria.common.view.widget;

import android.content.Context;

import com.quaritor.scanner.R;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;

public class ExitMateralView extends BaseMaterialView {

    public ExitMateralView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_exit_materia;
    }
}
