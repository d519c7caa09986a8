/*
 * Base for fragments that inflate a layout once, bind its views and attach a presenter. On the
 * first call, onCreateView builds the view and runs the subclass hooks in the order initView,
 * initData, initListener, attaching the presenter just before initData. Later calls reuse the
 * cached root view, detach it from its old parent and attach the presenter again. The presenter is
 * detached when the fragment is destroyed.
 */
package com.pelraria.busniess.pig.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelraria.busniess.pig.contract.PigContract;

public abstract class BaseFragment<T extends PigContract.Presenter> extends Fragment {
    protected Context context;
    protected FragmentActivity activity;
    protected View rootView;
    protected T presenter;
    /**
     * Mirrors the last value passed to setUserVisibleHint and stays false until the hint is first
     * set.
     */
    protected boolean visible;
    protected LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            activity = getFragmentActivity();
            context = activity;
            this.inflater = inflater;
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);

            initView();

            // The presenter is attached here only if a subclass assigned it in initView or
            // earlier.
            if (presenter != null) {
                presenter.attach(this);
            }
            initData();
            initListener();
        } else {
            // A view can have only one parent, so the cached root is removed from its previous
            // container before it is returned again.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
            if (presenter != null) {
                presenter.attach(this);
            }
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter)
            presenter.detach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Caches the host as a FragmentActivity; a host of any other type makes this cast throw.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    public FragmentActivity getFragmentActivity() {
        return super.getActivity();
    }
}
