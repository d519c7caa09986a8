/*
 * Abstract FunctionActivity base holding default color resource R.color.b.
 */
package com.pelraria.business.app.base;

import com.pelraria.business.R;

public abstract class BaseActivityV3 extends FunctionActivity {

    protected int defaultColorRes = R.color.b;

}
