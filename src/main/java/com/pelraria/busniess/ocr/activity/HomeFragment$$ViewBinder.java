/*
 * Connects a fragment's layout to the view fields and click handling of a HomeFragment or a
 * subclass. bind resolves each required view id from the source through ButterKnife's Finder and
 * checks the view's type. It stores the view in the matching field of target, and for clickable
 * views it installs a debouncing listener that forwards the click to target.onViewClicked. unbind
 * later clears the 28 fields that bind stored. bind must run after the layout exists and before
 * the fragment reads these fields; after unbind, every one of those fields reads as null.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.quaritor.banner.Banner;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.view.HomeToolsView;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The type bound T lets one binder serve HomeFragment and its subclasses. Because the fields are
 * assigned directly, each one must be accessible from this package, so none can be private.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each step overwrites it, so it only ever refers to
        // the view currently being bound.
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_root, "field 'mLlRoot'");
        // castView checks the found view against the field's type. If the layout puts a different
        // class at ll_root, bind fails here with the field named, instead of failing later with a
        // bare ClassCastException.
        target.mLlRoot = (LinearLayout) finder.castView(view, R.id.ll_root, "field 'mLlRoot'");
        view = (View) finder.findRequiredView(source, R.id.rl_user_info, "field 'mRlUserInfo'");
        target.mRlUserInfo = (RelativeLayout) finder.castView(view, R.id.rl_user_info, "field 'mRlUserInfo'");
        // A description naming both a field and a method marks a view that is stored and also
        // given a click listener, so an error message points at both uses.
        view = (View) finder.findRequiredView(source, R.id.iv_user_head, "field 'mIvUserHead' and method 'onViewClicked'");
        target.mIvUserHead = (ImageView) finder.castView(view, R.id.iv_user_head, "field 'mIvUserHead'");
        // DebouncingOnClickListener ignores further clicks until the click being handled has
        // finished and the main thread re-enables them. The flag is shared by all such listeners,
        // so a quick double tap, or a tap on a second bound view at the same moment, runs
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is captured by the listener, which is why it is final, so the fragment
                // stays reachable from this view for as long as the listener is attached. Every
                // listener here passes the clicked view, and onViewClicked must tell its sources
                // apart from that argument alone.
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername' and method 'onViewClicked'");
        target.mTvUsername = (TextView) finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_vip_period, "field 'mTvVipPeriod' and method 'onViewClicked'");
        target.mTvVipPeriod = (TextView) finder.castView(view, R.id.tv_vip_period, "field 'mTvVipPeriod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_user_right, "field 'mIvUserRight' and method 'onViewClicked'");
        target.mIvUserRight = (ImageView) finder.castView(view, R.id.iv_user_right, "field 'mIvUserRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // rl_search and et_search are stored but get no listener; any input handling for them has
        // to be set up by the fragment itself.
        view = (View) finder.findRequiredView(source, R.id.rl_search, "field 'mRlSearch'");
        target.mRlSearch = (RelativeLayout) finder.castView(view, R.id.rl_search, "field 'mRlSearch'");
        view = (View) finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
        target.mEtSearch = (EditText) finder.castView(view, R.id.et_search, "field 'mEtSearch'");
        view = (View) finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
        target.mIvClear = (ImageView) finder.castView(view, R.id.iv_clear, "field 'mIvClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_select, "field 'mRlSelect'");
        target.mRlSelect = (RelativeLayout) finder.castView(view, R.id.rl_select, "field 'mRlSelect'");
        // The id tv_select_cancel and the field mTvCancelSelect word the name differently; search
        // by the id when tracing this view in the layout.
        view = (View) finder.findRequiredView(source, R.id.tv_select_cancel, "field 'mTvCancelSelect' and method 'onViewClicked'");
        target.mTvCancelSelect = (TextView) finder.castView(view, R.id.tv_select_cancel, "field 'mTvCancelSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'onViewClicked'");
        target.mTvSelectAll = (TextView) finder.castView(view, R.id.tv_select_all, "field 'mTvSelectAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
        target.mAppBarLayout = (AppBarLayout) finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
        view = (View) finder.findRequiredView(source, R.id.ll_tools, "field 'mLlTools'");
        target.mLlTools = (LinearLayout) finder.castView(view, R.id.ll_tools, "field 'mLlTools'");
        // Seven tool views are bound, and only view_tool_small3 is also kept in a field, typed as
        // HomeToolsView. The other six are wired further down for clicks only, so the layout must
        // also contain them.
        view = (View) finder.findRequiredView(source, R.id.view_tool_small3, "field 'mToolSmall3' and method 'onViewClicked'");
        target.mToolSmall3 = (HomeToolsView) finder.castView(view, R.id.view_tool_small3, "field 'mToolSmall3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_banner, "field 'mBanner'");
        target.mBanner = (Banner) finder.castView(view, R.id.view_banner, "field 'mBanner'");
        view = (View) finder.findRequiredView(source, R.id.view_doc_top_line, "field 'mDocTopLine'");
        // mDocTopLine is declared as plain View, so the found view is assigned without castView
        // and any view class at this id is accepted.
        target.mDocTopLine = (View) view;
        view = (View) finder.findRequiredView(source, R.id.fl_doc_sync_tip, "field 'mFlDocSyncTip'");
        target.mFlDocSyncTip = (FrameLayout) finder.castView(view, R.id.fl_doc_sync_tip, "field 'mFlDocSyncTip'");
        view = (View) finder.findRequiredView(source, R.id.ll_doc_title, "field 'mLlDocTitle'");
        target.mLlDocTitle = (LinearLayout) finder.castView(view, R.id.ll_doc_title, "field 'mLlDocTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv_doc_sync, "field 'mIvDocSync' and method 'onViewClicked'");
        target.mIvDocSync = (ImageView) finder.castView(view, R.id.iv_doc_sync, "field 'mIvDocSync'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_sort, "field 'mIvSort' and method 'onViewClicked'");
        // R.id.iv_sort is bound as a TextView, so the layout must declare a TextView or a subclass
        // at that id, or castView fails and bind stops here.
        target.mIvSort = (TextView) finder.castView(view, R.id.iv_sort, "field 'mIvSort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The refresh layout and its header are bound as two separate required ids, so both must
        // be present in the inflated layout, not just the container.
        view = (View) finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.smartRefreshLayout, "field 'refreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.classicsHeader, "field 'classicsHeader'");
        target.classicsHeader = (ClassicsHeader) finder.castView(view, R.id.classicsHeader, "field 'classicsHeader'");
        view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
        target.mRecyclerview = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
        // The id ll_bottom_layout is stored in mLlBottom; the id and the field name differ.
        view = (View) finder.findRequiredView(source, R.id.ll_bottom_layout, "field 'mLlBottom'");
        target.mLlBottom = (LinearLayout) finder.castView(view, R.id.ll_bottom_layout, "field 'mLlBottom'");
        view = (View) finder.findRequiredView(source, R.id.tv_select_merge, "field 'mTvSelectMerge' and method 'onViewClicked'");
        target.mTvSelectMerge = (TextView) finder.castView(view, R.id.tv_select_merge, "field 'mTvSelectMerge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_select_delete, "field 'mTvSelectDelete' and method 'onViewClicked'");
        target.mTvSelectDelete = (TextView) finder.castView(view, R.id.tv_select_delete, "field 'mTvSelectDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_select_more, "field 'mTvSelectMore' and method 'onViewClicked'");
        target.mTvSelectMore = (TextView) finder.castView(view, R.id.tv_select_more, "field 'mTvSelectMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // From here on, views are bound for clicks only. No field holds them, so the fragment
        // reaches them only through the view passed to onViewClicked, and unbind has nothing to
        // clear for them. They are still required, so a missing id stops bind just as it would for
        // a field.
        view = (View) finder.findRequiredView(source, R.id.tv_cancel_search, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_close_select, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_tool_big_left1, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_tool_big_left2, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_tool_big_right, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_tool_small1, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_tool_small2, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_tool_small4, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Lookups still go through the same source, so this id must be findable from the root
        // being bound and not only inside some view the fragment inflates later.
        view = (View) finder.findRequiredView(source, R.id.iv_doc_sync_tip_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_filter, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // This is the last of 24 click bindings: 13 attach to views kept in fields and 11 to views
        // held only by their listeners.
        view = (View) finder.findRequiredView(source, R.id.tv_doc_search, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * unbind drops the fragment's references to the views by nulling each field that bind set. It
     * does not remove the click listeners, so the views keep holding target through them until the
     * views themselves are discarded.
     */
    @Override
    public void unbind(T target) {
        // The clearing order follows bind and does not change the result. Any field added to bind
        // must also be added here, or that field keeps its view after unbind.
        target.mLlRoot = null;
        target.mRlUserInfo = null;
        target.mIvUserHead = null;
        target.mTvUsername = null;
        target.mTvVipPeriod = null;
        target.mIvUserRight = null;
        target.mRlSearch = null;
        target.mEtSearch = null;
        target.mIvClear = null;
        target.mRlSelect = null;
        target.mTvCancelSelect = null;
        target.mTvSelectAll = null;
        target.mAppBarLayout = null;
        target.mLlTools = null;
        target.mToolSmall3 = null;
        target.mBanner = null;
        target.mDocTopLine = null;
        target.mFlDocSyncTip = null;
        target.mLlDocTitle = null;
        target.mIvDocSync = null;
        target.mIvSort = null;
        target.refreshLayout = null;
        target.classicsHeader = null;
        target.mRecyclerview = null;
        target.mLlBottom = null;
        target.mTvSelectMerge = null;
        target.mTvSelectDelete = null;
        // Once this line runs, code in the fragment that reads any of these fields without a null
        // check will throw until bind runs again.
        target.mTvSelectMore = null;
    }
}
