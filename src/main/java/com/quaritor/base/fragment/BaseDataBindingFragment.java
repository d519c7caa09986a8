/*
 * Fragment counterpart of the base activity: it does its setup in onCreateView and returns the
 * binding's root view. It creates the delegate, obtains and lifecycle-registers the view model,
 * inflates the layout with its binding variables, subscribes to view model events, then calls its
 * own initView and initData. The delegate's init methods are not called here. Page commands go to
 * the delegate when one exists and are otherwise ignored, except finish2, which finishes the host
 * activity.
 */
package com.quaritor.base.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quaritor.base.core.BindingConfig;
import com.quaritor.base.core.BindingProvider;
import com.quaritor.base.core.PageCallbacks;
import com.quaritor.base.core.PageDelegate;
import com.quaritor.base.core.PageEventBinder;
import com.quaritor.base.viewmodel.BaseViewModel;

public abstract class BaseDataBindingFragment<DB extends ViewDataBinding, VM extends BaseViewModel>
        extends Fragment implements BindingProvider<VM>, PageCallbacks {
    public PageDelegate delegate;
    public VM viewModel;
    public DB binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        delegate = createDelegate();
        initViewModel();
        // Runs after initViewModel, so getBindingConfig may already refer to viewModel.
        initBinding(inflater, container);
        bindViewModelEvents();
        initView();
        initData();
        root = binding.getRoot();
        return root;
    }

    private void initViewModel() {
        // ViewModelProvider(this) scopes the instance to this fragment, not to its host activity.
        viewModel = createViewModel(getViewModelClass());
        if (viewModel != null)
            getLifecycle().addObserver(viewModel);
    }

    private void initBinding(LayoutInflater inflater, ViewGroup container) {
        BindingConfig config = getBindingConfig();
        // getBindingConfig must not return null here.
        int layoutId = config.getLayoutId();
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        binding.setLifecycleOwner(this);
        SparseArray variables = config.getVariables();
        for (int i = 0; i < variables.size(); i++)
            binding.setVariable(variables.keyAt(i), variables.valueAt(i));
    }

    private void bindViewModelEvents() {
        // Observers are registered with the fragment itself as the lifecycle owner.
        new PageEventBinder<>(this, this.viewModel, this);
    }

    private VM createViewModel(Class<VM> vmClazz) {
        return new ViewModelProvider(this).get(vmClazz);
    }

    @Override
    public void show() {
        if (delegate != null)
            delegate.show();
    }


    @Override
    public void hide() {
        if (delegate != null)
            delegate.hide();
    }

    @Override
    public void refresh() {
        if (delegate != null)
            delegate.refresh();
    }

    @Override
    public void goBack() {
        if (delegate != null)
            delegate.goBack();
    }

    @Override
    public void navigate(String path) {
        if (delegate != null)
            delegate.navigate(path);
    }

    @Override
    public void navigateWithArgs(String path, Bundle args) {
        if (delegate != null)
            delegate.navigateWithArgs(path, args);
    }

    @Override
    public void finish2() {
        // Without a delegate the host activity is finished.
        if (delegate != null)
            delegate.finish2();
        else
            getActivity().finish();
    }

    public PageDelegate createDelegate() {
        return provideDelegate();
    }

    public PageDelegate provideDelegate() {
        return null;
    }

}
