package com.pelraria.busniess.login.model;

import android.content.Context;

/**
* @Description 第三方账号绑定
*/

public class ThirdBindModel extends BaseLoginModel {
    private Context context;

    /**
     * Keeps the given context; this class adds no behaviour beyond BaseLoginModel.
     */
    public ThirdBindModel(Context context) {
        this.context = context;
    }

}
