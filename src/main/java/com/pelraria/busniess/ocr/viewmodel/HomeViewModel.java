/*
 * Exposes the number of change history entries through historyCount for the home screen;
 * loadHistoryCount fetches the unfiltered change list and posts its size.
 */
package com.pelraria.busniess.ocr.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quaritor.base.viewmodel.BaseViewModel;
import com.quaritor.docchange.api.ChangeHistoryApi;
import com.quaritor.docchange.bean.ChangeHistoryBean;
import com.pelraria.business.common.model.ResultCallback;

import java.util.ArrayList;

/**
 * 描述：首页
 */
public class HomeViewModel extends BaseViewModel {
    public MutableLiveData<Integer> historyCount = new MutableLiveData<>();

    public HomeViewModel(Application application) {
        super(application);
    }

    /**
     * Posts 0 when the list is null or empty or the request fails, and the list size otherwise;
     * the count only updates when this is called again.
     */
    public void loadHistoryCount() {
        ChangeHistoryApi.requestChangeList(null, new ResultCallback<ArrayList<ChangeHistoryBean>>() {
            @Override
            public void onSuccess(ArrayList<ChangeHistoryBean> beans) {
                if (beans == null || beans.isEmpty()) {
                    historyCount.setValue(0);
                } else {
                    historyCount.setValue(beans.size());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                historyCount.setValue(0);
            }
        });
    }
}
