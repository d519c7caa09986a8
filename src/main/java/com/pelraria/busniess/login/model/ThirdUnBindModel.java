package com.pelraria.busniess.login.model;

import android.content.Context;

/**
* @Description 第三方账号解除绑定
*/

public class ThirdUnBindModel extends BaseLoginModel {
    /**
     * Keeps the given context; this class adds no behaviour beyond BaseLoginModel.
     */
    private Context context;

    public ThirdUnBindModel(Context context) {
        this.context = context;
    }

}
