/*
 * FrameLayout that holds one video view taken from the material source and sizes itself either to
 * the full height it is given or to a 16:9 box derived from its width.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.display.api.VideoCell;
import com.fenvenex.shadow.mediation.source.MaterialSource;

/**
 * function: 素材显示
 */

public class VideoMediaCell extends FrameLayout implements VideoCell {
    private boolean useFullHeight = false;

    public VideoMediaCell(Context context) {
        super(context);
    }


    @Override
    public void bind(int materialForm, DisplayOptions options, MaterialSource source) {
        // options and source must be non-null. The source builds or returns the video view using
        // the options' context.
        View video = source.getVideoView(options.context);
        int childCount = getChildCount();
        // Form 32 uses the full given height. Every other form uses the 16:9 height.
        if (materialForm == 32) {
            this.useFullHeight = true;
        } else {
            this.useFullHeight = false;
        }
        // The old video is removed first, so the cell holds at most one child.
        if (childCount > 0) {
            removeAllViews();
        }
        if (video != null) {
            // The view is detached from any previous parent so it can be added here without
            // throwing.
            ViewGroup viewParent = (ViewGroup) video.getParent();
            if (viewParent != null) {
                viewParent.removeView(video);
            }
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            addView(video, layoutParams);
        }
    }

    /**
     * The given height's size is kept but its mode is forced to EXACTLY when useFullHeight is set.
     * Otherwise the height is width / 16 × 9, truncated. For example, a width of 1080 gives 607.5,
     * which becomes 607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (useFullHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        } else {
            // 按宽度 16:9 计算高度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / 16.0F * 9.0F), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View getRoot() {
        return this;
    }
}
