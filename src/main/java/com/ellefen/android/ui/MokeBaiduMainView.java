/*
 * A lock-screen news page: a header with the time, date and controls sits above a container
 * holding a MokeBaiduWebView. loadNews, refreshNews and goBack drive that web view. Clicks are
 * ignored until ShadowBase is ready; back goes back in the web history, and exit leaves the lock
 * and finishes the activity. The red-dot and settings views have listeners but do nothing.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellefen.android.util.ExitHelper;
import com.ellefen.android.util.TimeFormatter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.ShadowBase;

import java.util.Date;

@NBSInstrumented
public class MokeBaiduMainView extends LinearLayout implements View.OnClickListener {

    private TextView timeText, redDotText, dateText;
    private ImageView settingIcon;
    private LinearLayout backLayout;
    private LinearLayout exitLayout;
    private LinearLayout newsContainer;
    private MokeBaiduWebView webView;
    private Activity activity;
    public MokeBaiduMainView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The context must be an Activity; it is needed both for the web view and for finish() on
        // exit.
        activity = (Activity) context;
        inflate(context, R.layout.view_lock_baidu_main, this);
        timeText = (TextView) findViewById(R.id.tv_time);
        redDotText = (TextView) findViewById(R.id.tv_redian);
        dateText = (TextView) findViewById(R.id.tv_date);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        exitLayout = (LinearLayout) findViewById(R.id.ll_exit);
        settingIcon = (ImageView) findViewById(R.id.iv_setting);
        newsContainer = (LinearLayout) findViewById(R.id.lock_news_container);

        webView = new MokeBaiduWebView(activity);
        // The web view fills the news container.
        newsContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateTime();
        backLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        redDotText.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
    }

    public void updateTime() {
        long now = System.currentTimeMillis();
        timeText.setText(TimeFormatter.formatTime(new Date(now)));
        // Uses the full date format, where the channel view uses the short one.
        dateText.setText(TimeFormatter.formatDate(new Date(now)));
    }

    public void refreshNews() {
        webView.reload();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Returns early, still calling onClickEventExit so instrumentation calls stay paired.
        if (!ShadowBase.getInstance().isReady()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_back) {
            webView.goBack();
        } else if (id == R.id.ll_exit) {
            ExitHelper.exitLock(activity);
            // The hosting activity is finished after the lock exit, rather than launching the home
            // screen as the channel view does.
            activity.finish();
        } else if (id == R.id.tv_redian) {

        } else if (id == R.id.iv_setting) {

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void loadNews(String url) {
        webView.loadUrl(url);
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * An empty hook; visibility changes currently have no effect here.
     */
    public void onVisibilityChanged(boolean isVisible) {

    }

    public void onPause() {

    }
}
