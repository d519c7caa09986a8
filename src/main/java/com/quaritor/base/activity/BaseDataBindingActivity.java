/*
 * Base activity that builds a page from the view model class and binding config a subclass
 * supplies. onCreate runs in a fixed order: delegate, view model, layout and binding variables,
 * event subscriptions, the delegate's initView and initData, then the activity's own. View model
 * events arrive through PageEventBinder as page commands on this activity. Each command goes to
 * the delegate if one exists and is otherwise dropped, except finish2, which falls back to
 * finish().
 */
package com.quaritor.base.activity;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.quaritor.base.core.BindingConfig;
import com.quaritor.base.core.BindingProvider;
import com.quaritor.base.core.PageCallbacks;
import com.quaritor.base.core.PageDelegate;
import com.quaritor.base.core.PageEventBinder;
import com.quaritor.base.viewmodel.BaseViewModel;

public abstract class BaseDataBindingActivity<DB extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity implements BindingProvider<VM>, PageCallbacks {
    public DB binding;
    public VM viewModel;
    public PageDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first so every forwarded command, and the delegate's init calls below, can reach
        // it.
        delegate = createDelegate();
        initViewModel();
        // Runs after initViewModel, so getBindingConfig can already use viewModel, for example as
        // a binding variable.
        initBinding();
        bindViewModelEvents();
        if (delegate != null) {
            delegate.initView();
            delegate.initData();
        }
        initView();
        initData();
    }

    private void initViewModel() {
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes.
        viewModel = createViewModel(getViewModelClass());
        if (viewModel != null)
            getLifecycle().addObserver(viewModel);
    }

    private void initBinding() {
        BindingConfig config = getBindingConfig();
        if (config == null) {
            throw new RuntimeException("BaseDataBindingConfig 不能为空");
        }
        binding = DataBindingUtil.setContentView(this, config.getLayoutId());
        // Lets LiveData used in layout expressions update the views while the activity is active.
        binding.setLifecycleOwner(this);
        SparseArray variables = config.getVariables();
        for (int i = 0; i < variables.size(); i++)
            binding.setVariable(variables.keyAt(i), variables.valueAt(i));
    }

    private VM createViewModel(Class<VM> vmClazz) {
        return new ViewModelProvider(this).get(vmClazz);
    }

    private void bindViewModelEvents() {
        // The constructor registers the observers, so the instance itself does not need to be
        // kept.
        new PageEventBinder<>(this, this.viewModel, this);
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
        if (delegate != null)
            delegate.finish2();
        else
            finish();
    }

    public PageDelegate createDelegate() {
        return provideDelegate();
    }

    public PageDelegate provideDelegate() {
        return null;
    }

}
