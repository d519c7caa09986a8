/*
 * Inflates a title bar layout into this RelativeLayout and exposes its sub-views as public fields
 * and getter/setter pairs, so callers can style or swap them. The two-argument constructor, used
 * when the bar is inflated from XML, runs initViews and then init. init applies the white theme,
 * hides the divider and empties the bottom, extra and content areas. The one-argument constructor
 * runs only initViews. applyTheme and setBarHeight return this so calls can be chained.
 */
package com.pelraria.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.lib.common.utils.ScreenUtils;

public class TitleBar extends RelativeLayout {
    /**
     * Kept from the constructor for the resource lookups in applyTheme and the screen-width lookup
     * in setBarHeight.
     */
    private Context context;
    public View rootView;
    public LinearLayout container;
    public RelativeLayout backgroundLayout;
    public View shadowView;
    public View divider;

    /**
     * 中央标题容器
     */
    public RelativeLayout centerLayout;
    public TextView centerTitle;
    /**
     * 右侧容器
     */
    public RelativeLayout rightLayout;
    public ImageView rightIcon, leftIcon;
    public TextView rightText, leftText;
    public LinearLayout bottomLayout, extraLayout;
    public FrameLayout contentFrame;
    /**
     * 左侧容器
     */
    public RelativeLayout leftLayout;
    private View cachedView = null;
    /**
     * Holds 0 at construction, so the setBarHeight call in init hides the divider.
     */
    private int barHeight = 0;

    /**
     * Runs only initViews, so the theme, divider visibility and layout resets done by init are not
     * applied to bars created in code this way.
     */
    public TitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        init();
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below search this bar's own subtree; every lookup has to come after this line.
        rootView = LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        shadowView = findViewById(R.id.shadow_view);
        divider = findViewById(R.id.divider);

        container = findViewById(R.id.container);
        backgroundLayout = findViewById(R.id.background_layout);
        centerLayout = findViewById(R.id.center_layout);
        extraLayout = findViewById(R.id.extra_layout);
        leftLayout = findViewById(R.id.left_layout);
        rightLayout = findViewById(R.id.right_layout);
        contentFrame = findViewById(R.id.content_frame);
        bottomLayout = findViewById(R.id.bottom_layout);

        leftIcon = findViewById(R.id.left_icon);
        rightIcon = findViewById(R.id.right_icon);

        // 文字区域
        leftText = findViewById(R.id.left_text);
        centerTitle = findViewById(R.id.center_title);
        rightText = findViewById(R.id.right_text);
        rootView.setVisibility(VISIBLE);
    }

    /**
     * Gives an XML-inflated bar its default state; all three calls rely on the fields that
     * initViews has just filled.
     */
    private void init() {
        applyTheme(0);
        setBarHeight(barHeight);
        resetLayouts();
    }

    /**
     * 根据颜色主题修改 TitleBar 外观
     * @param colorTheme 颜色主题
     * @return TitleBar
     */
    public TitleBar applyTheme(int colorTheme) {
        // 白色（默认）
        if (colorTheme == 0) {
            // Only theme 0 is handled; any other value leaves the colors and icon as they are and
            // still returns this. Icon and text colors go through the getters, so views passed to
            // the setters are the ones styled, while the background always uses backgroundLayout.
            backgroundLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            getLeftIcon().setImageResource(R.drawable.ic_title_bar_left);
            getLeftText().setTextColor(context.getResources().getColor(R.color.title_bar_text));
            getCenterTitle().setTextColor(context.getResources().getColor(R.color.title_bar_text));
            getRightText().setTextColor(context.getResources().getColor(R.color.title_bar_text));
        }
        return this;
    }

    /**
     * Returns the optional regions to an empty state: contentFrame, bottomLayout and extraLayout
     * lose their added views and are hidden, the center area loses its click handler, and the left
     * and right areas are shown.
     */
    private void resetLayouts() {
        centerLayout.setOnClickListener(null);
        leftLayout.setVisibility(VISIBLE);
        contentFrame.removeAllViews();
        contentFrame.setVisibility(GONE);
        // Setting any listener makes leftLayout clickable, so taps there are consumed with no
        // action until a caller installs a real listener.
        leftLayout.setOnClickListener(new NoOpClickListener());
        rightLayout.setVisibility(VISIBLE);
        bottomLayout.removeAllViews();
        bottomLayout.setVisibility(GONE);
        extraLayout.removeAllViews();
        extraLayout.setVisibility(GONE);
    }

    /**
     * Disabling both the icon and its container blocks clicks on the right area; the container is
     * dimmed to 60% opacity and returns to full opacity when re-enabled.
     */
    public void setBtnRightEnabled(boolean enabled) {
        rightIcon.setEnabled(enabled);
        rightLayout.setEnabled(enabled);
        if (enabled) {
            rightLayout.setAlpha(1.0f);
        } else {
            rightLayout.setAlpha(0.6f);
        }
    }

    /**
     * Sizes the divider as a line of the given pixel height spanning the full screen width. For
     * example, setBarHeight(2) shows a 2px line, while 0 or a negative value hides it. If the
     * divider view was not found, nothing is stored and the bar is returned unchanged.
     */
    public TitleBar setBarHeight(int height) {
        if (divider == null) {
            return this;
        }
        barHeight = height;
        int width = ScreenUtils.getScreenWidth(this.context);
        if (height > 0) {
            divider.setVisibility(VISIBLE);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(width, height);
            divider.setLayoutParams(dividerParams);
            divider.invalidate();
        } else {
            divider.setVisibility(GONE);
        }
        return this;
    }
    public RelativeLayout getCenterLayout() { return centerLayout; }

    /**
     * Each setter here replaces only the field reference; the inflated view stays in the
     * hierarchy, and later calls through the getters act on the new object.
     */
    public void setCenterLayout(RelativeLayout centerLayout) { this.centerLayout = centerLayout; }

    public RelativeLayout getLeftLayout() { return leftLayout; }

    public void setLeftLayout(RelativeLayout leftLayout) { this.leftLayout = leftLayout; }

    public RelativeLayout getRightLayout() { return rightLayout; }

    public void setRightLayout(RelativeLayout rightLayout) { this.rightLayout = rightLayout; }

    public ImageView getLeftIcon() { return leftIcon; }

    public void setLeftIcon(ImageView leftIcon) { this.leftIcon = leftIcon; }


    public ImageView getRightIcon() { return rightIcon; }

    public void setRightIcon(ImageView rightIcon) { this.rightIcon = rightIcon; }

    public TextView getLeftText() { return leftText; }

    public void setLeftText(TextView leftText) { this.leftText = leftText; }

    public TextView getCenterTitle() { return centerTitle; }

    public void setCenterTitle(TextView centerTitle) { this.centerTitle = centerTitle; }

    public TextView getRightText() { return rightText; }

    public void setRightText(TextView rightText) { this.rightText = rightText; }


    /**
     * Click listener that does nothing; resetLayouts installs it so the left area swallows taps by
     * default.
     */
    public static class NoOpClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // 空实现
        }
    }
}
