/*
 * FrameLayout that stacks an image cell, a video cell and a label ImageView pinned to the bottom
 * right. bind shows the cell that matches the material form, hides the other, and hands the chosen
 * cell the form, options and source. The label is exposed through getLabelView, and
 * BaseMaterialView prefers it over its own label view.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.fenvenex.shadow.mediation.display.api.ImageCell;
import com.fenvenex.shadow.mediation.display.api.MediaDisplay;
import com.fenvenex.shadow.mediation.display.api.VideoCell;
import com.fenvenex.shadow.mediation.display.image.ImageMediaCell;
import com.fenvenex.shadow.mediation.source.MaterialSource;

/**
 * function: 显示素材
 */

public class MediaView extends FrameLayout implements MediaDisplay {
    private ImageCell imageCell;
    private VideoCell videoCell;

    private ImageView labelView;

    public MediaView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Children are added in order, so the label is added last and draws above both cells.
     */
    private void initViews(Context context) {
        this.imageCell = new ImageMediaCell(context);
        this.videoCell = new VideoMediaCell(context);

        addView(imageCell.getRoot());
        addView(videoCell.getRoot());

        labelView = new ImageViewTryCatch(context);
        LayoutParams disappearLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        disappearLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Wrap-content size with bottom-right gravity keeps the label in the corner over whichever
        // cell is showing.
        addView(labelView, disappearLayoutParams);
    }

    /**
     * 1、2、4 交给图片 cell 显示，8、32 交给视频 cell 显示，其余忽略
     */
    @Override
    public void bind(int materialForm, DisplayOptions options, MaterialSource source) {
        switch (materialForm) {
            case 1:
            case 2:
            case 4:
                videoCell.setVisibility(View.GONE);
                imageCell.setVisibility(View.VISIBLE);
                imageCell.bind(materialForm, options, source);
                break;
            case 8:
            case 32:
                imageCell.setVisibility(View.GONE);
                videoCell.setVisibility(View.VISIBLE);
                videoCell.bind(materialForm, options, source);
                break;
            default:
                // For other forms nothing changes, so the cell and content from the previous bind
                // stay visible.
                break;
        }
    }

    @Override
    public ImageView getLabelView() {
        return labelView;
    }

    @Override
    public MediaView getRoot() {
        return this;
    }
}
