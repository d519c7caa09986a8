/*
 * Puts a MokeBaiduChannelView into the shared container type and maps container calls to it.
 * onShow triggers the timed channel refresh, and onDestroy only detaches the tab listener. The
 * context must be an Activity, and the channel view further needs a FragmentActivity.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

public class MokeBaiduChannelViewContainer extends MokeBaseViewContainer {

    private MokeBaiduChannelView channelView;
    private Activity activity;

    public MokeBaiduChannelViewContainer(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        activity = (Activity) context;
        channelView = new MokeBaiduChannelView(activity);
        addView(channelView);
        // A partly transparent black backdrop, with alpha byte 0x4f (79 of 255), sits behind the
        // channel panel.
        setBackgroundColor(Color.parseColor("#4f000000"));
    }

    /**
     * Must run once before the pages show anything, since it attaches the adapter.
     */
    public void setupChannels() {
        channelView.setupPager();
    }

    @Override
    public void updateTime() {
        channelView.updateTime();
    }

    @Override
    public void onPause() {
        channelView.onPauseView();
    }

    @Override
    public void onDestroy() {
        channelView.removeTabListener();
    }

    @Override
    public void onBackPressed() {
        channelView.onBackPressed();
    }

    @Override
    public void onShow(boolean userPresent) {
        channelView.refreshChannels(userPresent);
    }
}
