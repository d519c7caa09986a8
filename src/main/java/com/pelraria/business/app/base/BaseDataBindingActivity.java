/*
 * Empty abstract BaseActivityV3 subclass parameterized by a data-binding type.
 */
package com.pelraria.business.app.base;

import androidx.databinding.ViewDataBinding;

public abstract class BaseDataBindingActivity<T extends ViewDataBinding> extends BaseActivityV3 {



}
