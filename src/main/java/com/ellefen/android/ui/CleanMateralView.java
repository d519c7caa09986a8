package com.ellefen.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.xm.utils.ScreenUtils;

/**
 * Material view whose custom-render container fills the screen below the status bar.
 */
public class CleanMateralView extends BaseMaterialView {

    View closeView;

    public CleanMateralView(Context context) {
        super(context);
    }

    public CleanMateralView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanMateralView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Heights are set here because the containers exist only once the layout has been
        // inflated.
        adjustContainerHeights();
    }

    private void adjustContainerHeights() {
        // For example, a screen height of 2340 with an 80 status bar gives 2260.
        int containerHeight = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext());
        View container = findViewById(R.id.adv_custom_render_container);

        ViewGroup.LayoutParams mlp = container.getLayoutParams();
        mlp.height = containerHeight;
        container.setLayoutParams(mlp);

        // This local shadows the closeView field, so the field keeps whatever setCloseView last
        // set.
        View closeView = findViewById(R.id.adv_template_render_container);
        mlp = closeView.getLayoutParams();
        // The template container is 60 taller than the screen, e.g. 2340 gives 2400.
        mlp.height = ScreenUtils.getScreenHeight(getContext()) + 60;
        closeView.setLayoutParams(mlp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_clean_materia;
    }

    @Override
    public View getCloseView() {
        return closeView;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }
}
