/*
 * Shows the user's exchange records on two swipeable pages with a matching pair of tab labels. The
 * pager builds one ExchangeFragment per title and passes the title as its "title" argument. Tabs
 * and pager stay in step: a tab click moves the pager, and a page change reselects the tab.
 * refresh posts to the history endpoint, parses the reply and broadcasts the whole bean on the app
 * event bus, so each page can take its own list from it. Every kind of bad reply ends in the same
 * failure toast.
 */
package com.pelraria.busniess.pig.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.pig.bean.ExchangeGDTHistoryBean;
import com.pelraria.busniess.pig.fragment.ExchangeFragment;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.quaritor.scanner.R;

import java.util.HashMap;

/**
 * Exchange records: two ExchangeFragment pages, the exchanges in progress ("兑换中") and the
 * finished ones ("已兑换"). refresh loads both lists and hands them to the pages as event 26.
 */
public class ExchangeGDTHistoryActivity extends BaseActivity {

    /**
     * The order sets both the tab labels and the pager pages, and index 0 is the page shown first.
     */
    private static final String[] TITLES = {"兑换中", "已兑换"};

    private TextView[] tabs;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pig_activity_exchange_history);
        // Pads the header by the status bar height so its content sits below the status bar.
        findViewById(R.id.dt).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        ((TextView) findViewById(R.id.s2)).setText("兑换记录");
        findViewById(R.id.rr).setOnClickListener(v -> finish());
        tabs = new TextView[]{findViewById(R.id.pig_tab_ordering), findViewById(R.id.pig_tab_ordered)};
        pager = findViewById(R.id.pig_exchange_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches onResume, which
        // is why each page change loads the lists again.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                ExchangeFragment fragment = new ExchangeFragment();
                Bundle args = new Bundle();
                // The fragment gets its page title through this argument.
                args.putString("title", TITLES[position]);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i, because the lambda needs an effectively final value.
            final int position = i;
            tabs[i].setText(TITLES[i]);
            tabs[i].setOnClickListener(v -> pager.setCurrentItem(position));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // The page coming into view re-registers for events in onResume; load again so it
                // gets the lists.
                refresh();
            }
        });
        // ViewPager does not call onPageSelected for the page it starts on, so the first tab is
        // marked here.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    /**
     * Loads the exchange orders and posts them as event 26 for the pages.
     */
    public void refresh() {
        // Sends an empty parameter map. The callback can arrive after the user has left the
        // screen.
        HttpRequests.postAsync(ServerUrls.pigExchangeHistoryUrl, new HashMap<>(), new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                ExchangeGDTHistoryBean bean = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, ExchangeGDTHistoryBean.class);
                // An empty body, a body Gson cannot read, a code other than "0" and missing data
                // all go to onFailure(null), so they share one error path.
                if (bean == null || !"0".equals(bean.getCode()) || bean.getData() == null) {
                    onFailure(null);
                    return;
                }
                // Posted to the event bus rather than handed to the fragments, so only listeners
                // registered at that moment receive the lists.
                AppEventBus.getInstance().postEvent(26, bean);
            }

            @Override
            public void onFailure(String desc) {
                // No toast when isActivityInvalid reports the activity as no longer usable.
                if (!isActivityInvalid()) {
                    ToastUtils2.showRes(R.string.bs);
                }
            }
        });
    }
}
