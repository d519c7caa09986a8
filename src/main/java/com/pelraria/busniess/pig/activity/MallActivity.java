/*
 * Shows a mall screen as a two-column grid filled by MallPresenter, with pull-to-refresh and a
 * header row showing the user's bean balance. onCreate binds views, registers with AppEventBus,
 * builds the grid, then reads the cached balance and requests data. onDataLoaded flattens the
 * categories into one list of typed rows. AppEvent type 25 carries a new balance that rewrites the
 * header row in place. onDestroy releases the presenter, unregisters the observer and unbinds the
 * views.
 */
package com.pelraria.busniess.pig.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.pig.adapter.MallAdapter;
import com.pelraria.busniess.pig.presenter.MallPresenter;
import com.pelraria.busniess.pig.bean.MallBean;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
* @Description: 金豆商城
*/

public class MallActivity extends BaseActivity implements MallPresenter.MallDataListener, Observer{

    @Bind(R.id.lb)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.oa)
    protected SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.rr)
    protected TextView tv_left;
    @Bind(R.id.s2)
    protected TextView tv_middle;
    @Bind(R.id.dt)
    protected FrameLayout fl_title;


    private GridLayoutManager layoutManager;
    private MallAdapter adapter;
    private MallPresenter presenter;

    /**
     * Stays "--" until the prefs value or an event replaces it; the value is inserted into the
     * header row's HTML.
     */
    private String balance = "--";

    public static void start (Context ctx){
        ActivityUtils.startActivity(ctx,MallActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        EventLogger.logEvent("1000086", "page", "mrddz", "", "", "show");
        ButterKnife.bind(this);
        // Registering before the load lets a type-25 event that arrives during loading update the
        // balance.
        AppEventBus.getInstance().addObserver(this);
        initViews();
        loadBalance();
    }

    private void loadBalance() {
        // The balance is read before the request so that the header built in onDataLoaded already
        // shows it.
        balance = SharedPrefs.getString("balance_coins","--");
        if (presenter == null){
            presenter = new MallPresenter();
        }
        presenter.loadMallData(this);
    }

    private void initViews() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            fl_title.setPadding(0, ScreenUtils.getStatusBarHeight(this),0,0);
        }else{
            fl_title.setPadding(0, 0,0,0);
        }

        tv_middle.setText("金豆商城");

        layoutManager = new GridLayoutManager(MallActivity.this,2);
        // Rows the adapter reports as view type 1 take one of the two columns; every other row
        // spans the full width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int result = 2;
                if (adapter.getItemViewType(position) == 1) {
                    result = 1;
                }
                return result;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        swiperefreshlayout.setColorSchemeResources(R.color.e8);
        // Pull-to-refresh reuses the same presenter; after onDestroy the presenter is null and no
        // request is made.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadMallData(MallActivity.this);
                }
            }
        });

        adapter = new MallAdapter(MallActivity.this);
        mRecyclerView.setAdapter(adapter);

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The spinner shows from the start until onDataLoaded or onLoadFailed clears it.
        swiperefreshlayout.setRefreshing(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        AppEventBus.getInstance().deleteObserver(this);
        ButterKnife.unbind(this);
    }


    @Override
    public void onDataLoaded(MallBean mallBean) {
        if (isActivityInvalid()) {
            return;
        }
        try {
            if (swiperefreshlayout == null) {
                return;
            }
            // The spinner stops even when the data is empty, and in that case the adapter keeps
            // its current rows.
            swiperefreshlayout.setRefreshing(false);

            // Row order is a type-0 header, then for each category a title (type 2 for the first,
            // 4 after that), a type-3 spacer, and its items. A spacer follows every second item
            // unless that item is last; for example, five items give 0,1,spacer,2,3,spacer,4 and
            // four give 0,1,spacer,2,3.
            if (mallBean != null && mallBean.getData() != null && mallBean.getData().getInfo() != null && mallBean.getData().getInfo().size()!=0) {
                List temp = new ArrayList<>();
                MallBean.DataBean.InfoBean.ListBean topItem = new MallBean.DataBean.InfoBean.ListBean();
                topItem.type = 0;
                topItem.setName("我的金豆<br><font color=\'#914E00\'><strong><size>" + balance + "</size></strong></font>");
                temp.add(topItem);
                List<MallBean.DataBean.InfoBean> list= mallBean.getData().getInfo();
                for (int i =0;i<list.size();i++) {
                    MallBean.DataBean.InfoBean info = list.get(i);
                    //设置分类标题
                    MallBean.DataBean.InfoBean.ListBean title = new MallBean.DataBean.InfoBean.ListBean();
                    title.setName(info.getTitle());
                    if (i==0){
                        title.type = 2;
                    }else{
                        title.type = 4;
                    }
                    temp.add(title);
                    //设置分类标题与商品间的间隔
                    MallBean.DataBean.InfoBean.ListBean space = new MallBean.DataBean.InfoBean.ListBean();
                    space.type = 3;
                    temp.add(space);

                    // A category with a null list still contributes its title and spacer rows.
                    if (info.getList() == null) {
                        continue;
                    }
                    for (int index  = 0; index < info.getList().size(); index ++) {
                         MallBean.DataBean.InfoBean.ListBean bean = info.getList().get(index);
                         temp.add(bean);
                         if (index%2==1&&index!=info.getList().size()-1){
                             MallBean.DataBean.InfoBean.ListBean spacebean = new MallBean.DataBean.InfoBean.ListBean();
                             spacebean.type = 3;
                             temp.add(spacebean);
                         }
                    }

                }
                adapter.setData(temp, true);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onLoadFailed() {
        if (swiperefreshlayout != null) {
            swiperefreshlayout.setRefreshing(false);
        }
        ToastUtils2.showRes(R.string.bs);
    }


    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            // Type 25 carries the new balance as a String. It is stored even when the list is
            // empty so the next onDataLoaded uses it, and row 0 is assumed to be the header built
            // in onDataLoaded.
            if (event.getType() == 25) {
                balance = (String) event.getData();
                if (balance != null && adapter != null && adapter.getData() != null && adapter.getData().size()>0){
                    MallBean.DataBean.InfoBean.ListBean item = (MallBean.DataBean.InfoBean.ListBean) adapter.getData().get(0);
                    item.setName("我的金豆<br><font color=\'#914E00\'><strong><size>" + balance + "</size></strong></font>");
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

}
