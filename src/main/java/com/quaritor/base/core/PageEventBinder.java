/*
 * Connects a view model's event LiveData to page commands. The constructor observes each event
 * from viewModel.getLoadingState() with the given owner and turns every delivered value into the
 * matching PageCallbacks call. Boolean events act only on true, the path event is passed on as it
 * is, and the bundle event first extracts its target path. As LiveData observers, they receive
 * values only while the owner is at least started and are removed once it is destroyed.
 */
package com.quaritor.base.core;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.quaritor.base.viewmodel.BaseViewModel;

public class PageEventBinder<T extends LifecycleOwner> {
    public PageEventBinder(T owner, BaseViewModel viewModel, PageCallbacks callbacks) {
        bindEvents(owner, viewModel, callbacks);
    }

    private void bindEvents(T owner, BaseViewModel viewModel, PageCallbacks callbacks) {
        // With no view model nothing is observed, so commands from the model never reach the page.
        if (viewModel != null) {
            viewModel.getLoadingState().getShowEvent().observe(owner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    handle(aBoolean);
                }

                public void handle(Boolean event) {
                    // The value is unboxed, so only true calls show and false does nothing.
                    if (event) {
                        callbacks.show();
                    }
                }
            });
            viewModel.getLoadingState().getHideEvent().observe(owner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    handle(aBoolean);
                }

                public void handle(Boolean event) {
                    if (event) {
                        callbacks.hide();
                    }
                }
            });
            viewModel.getLoadingState().getRefreshEvent().observe(owner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    handle(aBoolean);
                }

                public void handle(Boolean event) {
                    if (event) {
                        callbacks.refresh();
                    }
                }
            });
            viewModel.getLoadingState().getGoBackEvent().observe(owner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    handle(aBoolean);
                }

                public void handle(Boolean event) {
                    if (event) {
                        callbacks.goBack();
                    }
                }
            });

            viewModel.getLoadingState().getNavigateEvent().observe(owner, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    handle(s);
                }

                public void handle(String event) {
                    // Passed through without filtering, unlike the bundle variant below.
                    callbacks.navigate(event);
                }
            });

            viewModel.getLoadingState().getNavigateWithArgsEvent().observe(owner, new Observer<Bundle>() {
                @Override
                public void onChanged(Bundle obj) {
                    handle(obj);
                }

                public void handle(Bundle bundle) {
                    // The bundle must name its target under this key, and a missing or empty path
                    // drops the event. Example: {JUMP_PAGE_PATH_KEY: "/a", id: 5} becomes
                    // navigateWithArgs("/a", {id: 5}).
                    if(!bundle.containsKey("JUMP_PAGE_PATH_KEY")){
                        return;
                    }
                    String pagePath = bundle.getString("JUMP_PAGE_PATH_KEY");
                    if(TextUtils.isEmpty(pagePath))
                        return;
                    // Removing the key changes the posted bundle itself, so the target sees only
                    // the real arguments, and a later re-delivery of the same bundle is ignored by
                    // the check above.
                    bundle.remove("JUMP_PAGE_PATH_KEY");
                    callbacks.navigateWithArgs(pagePath, bundle);
                }
            });

            viewModel.getLoadingState().getFinishEvent().observe(owner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    handle(aBoolean);
                }

                public void handle(Boolean event) {
                    if (event) {
                        // finish2 leaves the page to decide how to close; the base pages fall back
                        // to finishing the activity.
                        callbacks.finish2();
                    }
                }
            });

        }

    }

}
