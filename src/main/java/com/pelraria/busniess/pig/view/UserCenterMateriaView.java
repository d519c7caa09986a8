/*
 * BaseMaterialView whose only addition is to report view_usercenter_materia as its layout id
 * through getLayoutId.
 */
package com.pelraria.busniess.pig.view;

import android.content.Context;

import com.quaritor.scanner.R;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;

public class UserCenterMateriaView extends BaseMaterialView {

    public UserCenterMateriaView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_usercenter_materia;
    }
}
