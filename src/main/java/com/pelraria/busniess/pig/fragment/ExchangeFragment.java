/*
 * Shows one list of exchange orders inside the exchange-history activity, chosen by the title
 * argument. The fragment does not load data itself: a refresh asks the host activity to refresh.
 * The list is filled when the app event bus delivers a type 26 event carrying the history data,
 * which happens only between onResume and onPause. The title then picks either the ordering or the
 * ordered list from that data.
 */
package com.pelraria.busniess.pig.fragment;

import android.os.Bundle;

import com.quaritor.scanner.R;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.busniess.pig.activity.ExchangeGDTHistoryActivity;
import com.pelraria.busniess.pig.adapter.ExchangeAdapter;
import com.pelraria.busniess.pig.bean.ExchangeGDTHistoryBean;
import com.pelraria.busniess.pig.contract.PigContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ExchangeFragment extends BaseRVFragment<PigContract.Presenter, ExchangeAdapter> implements Observer {
    private String title;
    List<ExchangeGDTHistoryBean.DataBean.OrderBean> orders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.d_;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        createAdapter(ExchangeAdapter.class);
        // Requests the first refresh right after the adapter exists, so the activity's reply has
        // somewhere to go.
        onRefresh2();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the bus while paused means events posted in the background are not applied to
        // this list.
        AppEventBus.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventBus.getInstance().addObserver(this);
    }

    @Override
    public void onRefresh2() {
        // The host must be an ExchangeGDTHistoryActivity or this cast throws; a null activity, as
        // after detaching, skips the refresh.
        ExchangeGDTHistoryActivity a = (ExchangeGDTHistoryActivity) getActivity();
        if (a != null)
            a.refresh();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void update(Observable observable, Object object) {
        if (object instanceof AppEvent){
            AppEvent appEvent = (AppEvent)object;
            // Only type 26 events are treated as carrying ExchangeGDTHistoryBean data; all other
            // events are ignored.
            if (appEvent.getType() == 26){
                ExchangeGDTHistoryBean data = (ExchangeGDTHistoryBean) appEvent.getData();
                if (data != null) {
                    // A title equal to this fixed string selects getOrdering, and any other title
                    // selects getOrdered.
                    if (title.equals("兑换中")) {
                        orders = data.getData().getOrdering();
                    } else {
                        orders = data.getData().getOrdered();
                    }
                    // Events that arrive before initData has created the adapter are dropped, and
                    // the refresh indicator is left unchanged.
                    if (adapter != null) {
                        if (orders == null)
                            orders = new ArrayList<>();
                        // an empty list gets a placeholder item so the adapter shows its empty view
                        if (orders.size() == 0) {
                            ExchangeGDTHistoryBean.DataBean.OrderBean orderBean = new ExchangeGDTHistoryBean.DataBean.OrderBean();
                            orderBean.viewType = 1;
                            orders.add(orderBean);
                        }

                        adapter.setData(orders, true);

                        // Stops the pull-to-refresh animation that the gesture started when it
                        // called onRefresh2.
                        swiperefreshlayout.setRefreshing(false);

                    }
                }
            }
        }
    }

}
