package com.pelraria.business.app.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.lib.common.utils.StatusBarUtils;

import java.util.Map;

/**
 * Base Activity that binds a ViewModel to a data-binding layout
 */
public abstract class BaseMVVMActivity<T extends ViewDataBinding, VM extends BaseViewModel> extends FunctionActivity {

    public T binding;
    public VM viewModel;

    /**
     * super.onCreate runs WrapperActivity's steps, including initBinding, which creates viewModel.
     * prepareData and observeViewModel therefore run after initData, and createViewModel must not
     * return null or observeViewModel throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isImmersiveEnabled()) {
            StatusBarUtils.setImmersive(this, true);
        }
        super.onCreate(savedInstanceState);
        prepareData();
        observeViewModel();
    }

    /**
     * 是否启用沉浸式状态栏模式，默认启用
     */
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Called from WrapperActivity.onCreate. varId must be a variable declared in the layout,
     * otherwise setVariable binds nothing.
     */
    @Override
    public void initBinding() {
        // Gets content view
        int layoutId = getLayoutId();
        this.binding = DataBindingUtil.setContentView(this, layoutId);
        int varId = getVariableId();
        viewModel = createViewModel();
        // Lets the ViewModel observe this activity's lifecycle
        if (viewModel != null) {
            getLifecycle().addObserver(viewModel);
        }
        if (binding != null && viewModel != null) {
            // Associates viewModel to the current LayoutView, where the variable name is the value of varId
            binding.setVariable(varId, viewModel);
        }
    }

    /**
     * To get a ViewModel
     *
     * @param modelClass Specific ViewModel types
     * @return View Model instance object
     */
    public <VM extends ViewModel> VM getViewModel(Class<VM> modelClass) {
        // Creates a new instance on every call. It is not kept in a ViewModelStore, so it is
        // neither shared nor retained across configuration changes.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(modelClass);
    }

    /**
     * The content layout
     *
     * @return The layout ID
     */
    protected abstract int getLayoutId();

    /**
     * The variable name
     *
     * @return The variable ID in the layout file
     */
    public abstract int getVariableId();

    /**
     * Do some initialization, such as getting intent data
     */
    protected abstract void prepareData();

    /**
     * Creates the ViewModel bound to the layout
     *
     * @return ViewModel
     */
    protected abstract VM createViewModel();

    /**
     * Navigate to anther page
     *
     * @param clazz  target page
     * @param bundle Carry the data
     */
    public void navigateTo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Observe events of the ViewModel
     */
    protected void observeViewModel() {
        // All five events are observed with this activity as lifecycle owner.
        viewModel.getEvents().getMessage().observe(this, this::onLoadingRequested);
        viewModel.getEvents().getDismissEvent().observe(this, this::onHideLoading);
        viewModel.getEvents().getNavigation().observe(this, this::onNavigate);
        viewModel.getEvents().getFinishEvent().observe(this, this::onFinishRequested);
        viewModel.getEvents().getCloseEvent().observe(this, this::onBackRequested);
    }

    /**
     * The message is ignored, and the default cancelable loading dialog is always shown.
     */
    private void onLoadingRequested(String message) {
        //show loading default
        showLoading();
    }

    private void onHideLoading(Void ignored) {
        dismissLoading();
    }

    /**
     * Reads the CLASS and BUNDLE entries. A null bundle starts the page without extras.
     */
    private void onNavigate(Map params) {
        Class<?> clazz = (Class<?>) params.get(BaseViewModel.IntentKeys.CLASS_EXTRA);
        Bundle bundle = (Bundle) params.get(BaseViewModel.IntentKeys.BUNDLE_EXTRA);
        navigateTo(clazz, bundle);
    }

    private void onFinishRequested(Void ignored) {
        finish();
    }

    private void onBackRequested(Void ignored) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initBinding assigned binding.
        if (binding != null) {
            binding.unbind();
        }
    }

}
