/*
 * Abstract base that ties a data-binding type and a view model type to the shared data-binding
 * fragment base, adding no members of its own.
 */
package com.pelraria.busniess.ocr.activity;

import androidx.databinding.ViewDataBinding;

import com.quaritor.base.fragment.BaseDataBindingFragment;
import com.quaritor.base.viewmodel.BaseViewModel;

public abstract class BaseBindingActivity<VDB extends ViewDataBinding,VM extends BaseViewModel>
        extends BaseDataBindingFragment<VDB,VM>{
}
