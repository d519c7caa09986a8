/*
 * A lock-screen news panel: a header with the time, date and an exit button sits above a TabLayout
 * and ViewPager. Each page is a TabFragment hosting a Baidu CpuAdView for one channel id. The
 * constructor builds one fragment and one tab per title from two parallel resource arrays.
 * setupPager then attaches an adapter over those same fragment instances. refreshChannels runs on
 * each show and rebuilds the pages once more than five minutes have passed since the last load. It
 * skips the very first show, which setupPager already loaded.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobads.CpuAdView;
import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;
import com.google.android.material.tabs.TabLayout;
import com.ellefen.android.stat.StatReporter;
import com.ellefen.android.util.AdConfig;
import com.ellefen.android.util.ExitHelper;
import com.ellefen.android.util.TimeFormatter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.ShadowBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class MokeBaiduChannelView extends LinearLayout implements View.OnClickListener{

    /**
     * Parallel arrays indexed together: channelIds needs at least as many entries as titles, or
     * initView throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles;
    private int[] channelIds;
    /**
     * The adapter keeps this same list, so the fragments built in initView are the pages it serves
     * and the ones refreshChannels releases.
     */
    private ArrayList<MokeBaiduChannelView.TabFragment> fragments = new ArrayList<>();
    private FragmentActivity activity;
    private TextView timeText, dateText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ChannelPagerAdapter pagerAdapter;

    private LinearLayout exitLayout;

    /**
     * Uptime in milliseconds of the last pager setup. The exit button resets it to 0, which makes
     * the next refresh rebuild the pages once uptime exceeds five minutes.
     */
    private long lastLoadTime;
    /**
     * True until the first refreshChannels call, so that first show reuses the pages loaded by
     * setupPager instead of rebuilding them.
     */
    private boolean firstLoad;

    public MokeBaiduChannelView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        titles = context.getResources().getStringArray(R.array.bd_channel_title);
        channelIds = context.getResources().getIntArray(R.array.bd_channel_id);

        // The context must be a FragmentActivity, because the pager adapter needs its support
        // FragmentManager.
        activity = (FragmentActivity) context;
        inflate(context, R.layout.view_lock_baidu_channel, this);
        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        exitLayout = (LinearLayout) findViewById(R.id.ll_exit);

        updateTime();
        exitLayout.setOnClickListener(this);
        tabLayout = findViewById(R.id.bd_tab_view);

        FrameLayout topView = findViewById(R.id.fl_top_view);
        int statusHeight = getStatusBarHeight(activity);
        // Padding the header by the status-bar height keeps it clear of the system bar.
        topView.setPadding(0,statusHeight,0,0);

        viewPager = findViewById(R.id.bd_viewpager);


        int count = titles.length;
        for (int i = 0; i < count; i++) {
            // One fragment per title, paired with its channel id at the same index.
            fragments.add(TabFragment.newInstance(channelIds[i]));
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);

            tab.setText(titles[i]);
            tab.setCustomView(createTabView(i));
        }
        // Restyles tab text as the selection changes; removeTabListener detaches it.
        tabLayout.addOnTabSelectedListener(tabListener);

        firstLoad = true;
    }

    public void updateTime() {
        long now = System.currentTimeMillis();
        timeText.setText(TimeFormatter.formatTime(new Date(now)));
        dateText.setText(TimeFormatter.formatDateShort(new Date(now)));
    }

    public void removeTabListener() {
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabListener);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks are ignored until ShadowBase reports ready. Each exit path calls
        // onClickEventExit, so instrumentation enter and exit calls stay paired.
        if (!ShadowBase.getInstance().isReady()){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.ll_exit) {
            // After leaving the lock, a new-task HOME intent brings up the launcher.
            ExitHelper.exitLock(activity);
            Intent launch = new Intent(Intent.ACTION_MAIN);
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(launch);
            lastLoadTime = 0;
            Log.e("baiduchannelview", "onClick: " + this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setupPager() {
        // Restarts the five-minute window used by refreshChannels.
        lastLoadTime = SystemClock.uptimeMillis();

        pagerAdapter = new ChannelPagerAdapter(fragments, activity.getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The first tab is styled as selected by hand, because the listener only fires on later
        // selection changes.
        updateTabStyle(tabLayout.getTabAt(0), true);
    }

    public void refreshChannels(boolean userPresent) {
        boolean refresh;
        long now = SystemClock.uptimeMillis();
        // The window is strictly greater than 300,000 ms. For a last load at uptime 1,000,000, a
        // show at 1,300,000 does not refresh, but one at 1,300,001 does.
        if (!firstLoad && now - lastLoadTime > 5 * 60 * 1000) {
            lastLoadTime = now;
            refresh = true;
            for (TabFragment fragment : fragments) {
                // releaseAd destroys and clears each ad view, so each fragment builds a fresh
                // CpuAdView the next time its view is created.
                fragment.releaseAd();
            }
            setupPager();
        } else {
            refresh = false;
        }
        // Reports "1" when pages were rebuilt and "0" otherwise.
        StatReporter.report(refresh ? "1" : "0");
        firstLoad = false;
    }

    private int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform dimension by name; if it is missing the id is 0 and the height
        // stays 0, so no padding is added.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Selected tabs use 20dp text in the bd_tab_title colour.
            updateTabStyle(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Unselected tabs use 18dp text in the bd_tab_text colour.
            updateTabStyle(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private View createTabView(int pos) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_tab_text, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        textView.setText(titles[pos]);
        return view;
    }

    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        // Only a custom view that is itself a TextView is restyled; any other view, or null, is
        // left as is.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (selected) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                textView.setTextColor(getResources().getColor(R.color.bd_tab_title));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTextColor(getResources().getColor(R.color.bd_tab_text));
            }
        }
    }

    public void onPauseView() {

    }

    /**
     * Passes the back key to the current page's ad view. Any exception, including a null
     * pagerAdapter before setupPager has run, is caught and printed.
     */
    public void onBackPressed() {
        try {
            int currentItem = viewPager.getCurrentItem();
            TabFragment fragment = pagerAdapter.getFragment(currentItem);
            if (fragment != null) {
                CpuAdView adView = fragment.getAdView();
                if (adView != null) {
                    adView.onKeyBackDown(KeyEvent.KEYCODE_BACK, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NBSInstrumented
    public static class TabFragment extends Fragment {


        /**
         * Kept across view recreation so the same inflated tree and ad are reused instead of
         * rebuilt.
         */
        ViewGroup rootView;
        private int channelId;
        private CpuAdView adView;
        private Activity hostActivity;

        /**
         * The channel id is passed through arguments so it survives the fragment being recreated
         * by the system.
         */
        public static TabFragment newInstance(int channelId) {
            MokeBaiduChannelView.TabFragment tabFragment = new MokeBaiduChannelView.TabFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("channel_id", channelId);
            tabFragment.setArguments(bundle);
            return tabFragment;
        }

        private void initAd() {
            // Clears any earlier ad before adding the new one, so the page holds a single ad view.
            rootView.removeAllViews();
            String appSid = AdConfig.getPlacementId(hostActivity);
            CPUWebAdRequestParam requestParam = AdConfig.buildRequestParam();
            adView = new CpuAdView(hostActivity, appSid, channelId, requestParam);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.addView(adView, params);
            Log.e("baiduchannelview", "initView: " + channelId + "   "  );
        }

        public CpuAdView getAdView() {
            return adView;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            NBSTraceEngine.startTracingInFragment(getClass().getName());
            super.onCreate(savedInstanceState);
            // Without arguments the channel id stays 0.
            if (getArguments() != null) {
                channelId = getArguments().getInt("channel_id");
            }
            NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                    "com.ellefen.android.ui.MokeBaiduChannelView$TabFragment", container);
            hostActivity = this.getActivity();
            if (rootView == null) {
                rootView = (ViewGroup) inflater.inflate(R.layout.view_bd_channel_fragment, container, false);
            } else {
                // A reused root may still be attached to its old container, and must be detached
                // before being returned to a new one.
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
            // An ad is built only when none exists; it will be null at first or after releaseAd.
            if (adView == null) {
                initAd();
            }
            ViewGroup view = rootView;
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.ellefen.android.ui.MokeBaiduChannelView$TabFragment");
            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (adView != null) {
                try {
                    adView.onDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPause() {
            NBSFragmentSession.getInstance().fragmentSessionPause(TabFragment.this.getClass().getName(), TabFragment.this.isVisible());
            super.onPause();
            if (adView != null) {
                try {
                    adView.onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onResume() {
            NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                    "com.ellefen.android.ui.MokeBaiduChannelView$TabFragment");
            super.onResume();
            if (adView != null) {
                try {
                    adView.onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            NBSFragmentSession.fragmentSessionResumeEnd(adView.getClass().getName(),
                    "com.ellefen.android.ui.MokeBaiduChannelView$TabFragment");
        }

        /**
         * adView is cleared only if onDestroy succeeds; if it throws, the reference is kept.
         */
        public void releaseAd() {
            if (adView != null) {
                try {
                    adView.onDestroy();
                    adView = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStart() {
            NBSFragmentSession.getInstance().fragmentSessionStarted(TabFragment.this.getClass().getName(),
                    "com.ellefen.android.ui.MokeBaiduChannelView$TabFragment");

            super.onStart();

            NBSFragmentSession.fragmentStartEnd(TabFragment.this.getClass().getName(),
                    "com.ellefen.android.ui.MokeBaiduChannelView$TabFragment");
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TabFragment.this.getClass().getName());

            super.setUserVisibleHint(isVisibleToUser);
        }
    }


    /**
     * Serves pages from the shared fragment list and takes titles from the array by the same
     * index, so titles must be at least as long as the list.
     */
    public static class ChannelPagerAdapter extends FragmentPagerAdapter {

        private List<MokeBaiduChannelView.TabFragment> fragments;
        private String[] titles;

        public ChannelPagerAdapter(List<MokeBaiduChannelView.TabFragment> list, @NonNull FragmentManager fm, String[] titles) {
            super(fm);
            fragments = list;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            if (fragments == null || fragments.isEmpty()) {
                return 0;
            }
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public MokeBaiduChannelView.TabFragment getFragment(int position) {
            return fragments.get(position);
        }

    }
}
