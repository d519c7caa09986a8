/*
 * A banner container that inflates recycle_view_item into itself and keeps the InfiniteViewPager
 * and ImageCountView found there. When it is registered as a page listener, onPageSelected moves
 * the dot indicator, sets the pager to that item and forwards the position to an optional
 * PageSelectedListener, wrapped in NBS instrumentation enter and exit calls. On detach it can stop
 * the pager's auto-scroll.
 */
package com.pelraria.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelraria.business.R;

@NBSInstrumented
public class InitRecycleViewpager extends LinearLayout implements
        ViewPager.OnPageChangeListener {

    private Context context;
    /**
     * 自动轮播的时间间隔
     */
    private int autoScrollTime = 3000;
    /**
     * 实际的View
     */
    private InfiniteViewPager infinitePager;

    public InfiniteViewPager getInfinite_Pager() {
        return infinitePager;
    }

    /**
     * 是否正在进行自动轮播
     */
    private boolean isAutoScrolling = false;

    private ImageCountView ivDian;

    private PageSelectedListener pageChangeListener;

    public interface PageSelectedListener {
        void onPageSelected2(int positon);
    }

    public InitRecycleViewpager(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.recycle_view_item, this, true);
        // The casts require the inflated layout to hold these ids with these types; otherwise a
        // ClassCastException is thrown, or the field is null.
        infinitePager = (InfiniteViewPager) findViewById(R.id.infinite_Pager);
        ivDian = (ImageCountView) findViewById(R.id.image_dian);
    }


    public void setNeedReAutoScroll(boolean needReAutoScroll) {
        infinitePager.setNeedReAutoScroll(needReAutoScroll);
    }

    /**
     * 自定义实现的功能
     * 设置自动轮播的时间
     *
     * @param time
     */
    public void setAutoscroollTime(int time) {
        this.autoScrollTime = time;
    }


    public void setBannerHeight(int heigth) {
        // getLayoutParams is null until the view has layout params, so calling this earlier throws
        // a NullPointerException.
        getLayoutParams().height = heigth;
        invalidate();
    }

    /**
     * 设置当前轮播位置
     */

    public void setCurrentPosition(int position) {
        // Before initView runs, or after the pager is lost, this does nothing rather than throw.
        if (infinitePager != null) {
            infinitePager.setCurrentItem(position);
        }
    }

    /**
     * 页面选中监听
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        if (ivDian != null) {
            // The indicator is updated before the pager and the external listener, so the listener
            // sees the dots already moved.
            ivDian.setSelectOrder(position);
        }
        if (infinitePager != null) {
            infinitePager.setCurrentItem(position);
        }
        if (pageChangeListener != null) {
            // Only one listener is kept; a later setPageChangeListener replaces it, and null stops
            // forwarding.
            pageChangeListener.onPageSelected2(position);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void setPageChangeListener(PageSelectedListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public ImageCountView getIvDian() {
        return ivDian;
    }

    /**
     * Replaces the indicator that onPageSelected updates; null turns indicator updates off because
     * of the null check there.
     */
    public void setIvDian(ImageCountView ivDian) {
        this.ivDian = ivDian;
    }

    /**
     * 是否需要在离开窗口时停止自动轮播
     */
    private boolean needJudgeOutSideWindow;

    public void setNeedJudgeOutSideWindow(boolean needJudgeOutSideWindow) {
        this.needJudgeOutSideWindow = needJudgeOutSideWindow;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The auto-scroll is stopped only when both the detach flag and isAutoScrolling are true,
        // and it is stopped before super runs.
        if (needJudgeOutSideWindow && isAutoScrolling) {
            infinitePager.stopAutoScroll();
        }
        super.onDetachedFromWindow();
    }

}
