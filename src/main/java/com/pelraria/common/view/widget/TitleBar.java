/*
 * A reusable title bar that inflates widget_title_bar into itself and uses a top margin to push
 * the bar row below the status bar. It exposes setters and getters for the title, two left
 * buttons, the right text and image area and a message dot. Taps on the left button, second left
 * button, right area and dot all go to one clickListener, which picks the registered callback by
 * view id and ignores the tap when that callback is unset. The background overrides paint an inner
 * background view, so the status-bar strip and the bar can be coloured separately. Views are
 * looked up once during construction, and setters such as setRightTextSize() use them without a
 * null check.
 */
package com.pelraria.common.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritor.scanner.R;
import com.pelraria.lib.common.utils.ScreenUtils;

public class TitleBar extends RelativeLayout {


    private TextView titleText;// 标题的文字
    private View bottomDivider;// 标题栏下面的分割线
    private TextView rightBtnText;// 标题栏右侧控件
    private ImageView rightImgBtn;
    private ImageView leftImgBtn;
    private ImageView leftSecondBtn;
    private ImageView dotImage;
    private TextView dotNumberText;
    /**
     * Kept from initView() for the ScreenUtils call in hideTitleBar().
     */
    private Context context;

    private RelativeLayout titleBarLayout;
    private View titleBarBg;
    private LinearLayout rightLayout;// 标题栏右侧布局
    private RelativeLayout messageLayout;

    /**
     * Callbacks start null and stay optional; clickListener checks each one before calling it.
     */
    private OnLeftClickListener leftBtnListener;
    private OnRightClickListener rightListener;
    private OnDotClickListener dotListener;
    private OnLeftSecondClickListener leftSecondListener;
    private FrameLayout statusBarBg;
    private View placeholderView;
    private FrameLayout contentLayout;

    /**
     * Both constructors inflate right away, so the child views exist as soon as the TitleBar does.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化View
     *
     * @param context
     */


    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View titleBarView = inflater.inflate(R.layout.widget_title_bar, this, true);

        initializeUI(titleBarView);
        // 设置状态栏高度的代码段
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast expects titleBarLayout to sit inside a FrameLayout in the inflated layout;
            // any other parent type would throw ClassCastException. The top margin equals the
            // status-bar height, so bar content starts below the status bar. This is only done
            // from KitKat on.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBarLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = ScreenUtils.getStatusBarHeight(context);
                titleBarLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Returns the live right-hand TextView, so callers can change what the setters here do not
     * cover.
     */
    public TextView getmRightBtnTv() {
        return rightBtnText;
    }

    public void setRightTextSize(int size) {
        // The int is widened to float and read as sp by TextView.setTextSize.
        rightBtnText.setTextSize(size);
    }

    /**
     * Changes how the children inside rightLayout are stacked, then asks for a redraw.
     */
    public void setRightLlOrientation(int orientation) {
        rightLayout.setOrientation(orientation);
        rightLayout.invalidate();
    }

    public void setRightImgBtnVisibility(int visibility) {
        rightImgBtn.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setRightBtnTvVisibility(int visibility) {
        rightBtnText.setVisibility(visibility);
    }


    /**
     * 初始化组件
     *
     * @param view
     */
    private void initializeUI(View view) {
        statusBarBg = (FrameLayout) view.findViewById(R.id.f_custom_statusBarBg);
        placeholderView = view.findViewById(R.id.view_placeholder);
        titleBarLayout = (RelativeLayout) view.findViewById(R.id.rl_titleBarWidget_titleBar);

        // 标题栏背景
        titleBarBg = (View) view.findViewById(R.id.v_titleBarWidget_titleBarBg);

        // 标题栏左侧控件
        leftImgBtn = (ImageView) view.findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn);
        // The left buttons, the right layout and the dot all share clickListener, which tells them
        // apart by view id.
        leftImgBtn.setOnClickListener(clickListener);
        leftSecondBtn = (ImageView) view.findViewById(R.id.iv_titleBarWidget_leftSecondBtn);
        leftSecondBtn.setOnClickListener(clickListener);
        // 标题栏标题文字
        titleText = (TextView) view.findViewById(R.id.tv_titleBarWidget_titelText);
        // 标题栏右侧控件布局
        rightLayout = (LinearLayout) view.findViewById(R.id.ll_widgetTitleBar_right);

        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);

        // The listener sits on rightLayout rather than on the right image or text, so
        // setRightBtnOnClickListener is tied to the whole right area.
        rightLayout.setOnClickListener(clickListener);

        // 标题栏右侧控件
        rightImgBtn = (ImageView) view.findViewById(R.id.imgBtn_titleBarWidget_rightImgBtn);// 标题栏右侧按钮
        rightBtnText = (TextView) view.findViewById(R.id.tv_titleBarWidget_rightBtn);

        // 消息红点数字
        dotNumberText = (TextView) view.findViewById(R.id.tv_titleBarWidget_dot_number);
        // 消息红点
        dotImage = (ImageView) view.findViewById(R.id.iv_titleBarWidget_dot_img);

        messageLayout = (RelativeLayout) view.findViewById(R.id.rl_titleBarWidget_message);
        dotImage.setOnClickListener(clickListener);
        // 标题栏底部分割线
        bottomDivider = (View) view.findViewById(R.id.v_titleBarWidget_bottomDivider);
        // 小屏幕适配，缩小文字大小
        if (ScreenUtils.getScreenWidth(context) <= 480) {
            titleText.setTextSize(spToPx(10));
            rightBtnText.setTextSize(spToPx(9));
        }
    }

    /**
     * Multiplies by scaledDensity and adds 0.5 so the int cast rounds to the nearest value, e.g.
     * 10 sp at a scale of 2.75 gives 27.5 + 0.5 = 28.
     */
    private int spToPx(float spValue) {
        float fontScale = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view id with no case, or a case whose callback is unset, falls through to doing
            // nothing.
            switch (v.getId()) {
                // 标题栏左侧按钮点击
                case R.id.imgBtn_titleBarWidget_leftImgBtn: {
                    if (null != leftBtnListener) {
                        leftBtnListener.onLeftClick();
                    }
                }
                break;
                case R.id.iv_titleBarWidget_dot_img: {
                    if (null != dotListener) {
                        dotListener.onDotClick();
                    }
                }
                break;
                // 标题栏右侧按钮点击
                case R.id.ll_widgetTitleBar_right: {
                    if (null != rightListener) {
                        rightListener.onRightClick();
                    }
                }
                break;
                //左侧按钮2
                case R.id.iv_titleBarWidget_leftSecondBtn:
                    if (null != leftSecondListener) {
                        leftSecondListener.onLeftSecondClick();
                    }
                    break;
                default:
                    break;
            }


        }
    };

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnLeftSecondClickListener {
        void onLeftSecondClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public interface OnDotClickListener {
        void onDotClick();
    }

    /**
     * 隐藏整个标题栏
     */
    public void hideTitleBar() {
        // Hands placeholderView to ScreenUtils.setStatusBarPlaceholder, then hides only the bar
        // row; statusBarBg is left as it is.
        ScreenUtils.setStatusBarPlaceholder(context, placeholderView);
        titleBarLayout.setVisibility(GONE);
    }

    /**
     * 设置自定义StatusBar的颜色
     *
     * @param colorInt 颜色
     */
    public void setCustomStatusBarColor(int colorInt) {
        // These guards return silently when the layout had no such view, the same pattern the
        // setters below use.
        if (statusBarBg == null) {
            return;
        }
        statusBarBg.setBackgroundColor(colorInt);
    }

    /**
     * 设置自定义StatusBar的背景图
     *
     * @param resId 背景图资源id
     */
    public void setCustomStatusBarResource(int resId) {
        if (statusBarBg == null) {
            return;
        }
        statusBarBg.setBackgroundResource(resId);
    }

    /**
     * 设置标题栏背景资源
     *
     * @param resId 资源Id
     */
    @Override
    public void setBackgroundResource(int resId) {
        // While titleBarBg is still null, the call falls back to the whole RelativeLayout. Once
        // initializeUI() has found it, only the bar's background view changes, which leaves
        // statusBarBg untouched.
        if (titleBarBg == null) {
            super.setBackgroundResource(resId);
        } else {
            titleBarBg.setBackgroundResource(resId);
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Same redirect as setBackgroundResource, for a color value.
        if (titleBarBg == null) {
            super.setBackgroundColor(backgroundColor);
        } else {
            titleBarBg.setBackgroundColor(backgroundColor);
        }
    }

    public View getTitleBarBackgroundView() {
        return titleBarBg;
    }

    public View getStatusBarBackgroundView() {
        return statusBarBg;
    }

    /**
     * 设置左侧ImgBtn的图片
     *
     * @param resId 图片资源
     */
    public void setLeftImgBtnImg(int resId) {
        if (leftImgBtn == null) {
            return;
        }
        leftImgBtn.setImageResource(resId);
    }

    /**
     * 为左侧ImgBtn添加Filter
     *
     * @param color 颜色常量
     */
    public void setLeftImgBtnColorFilter(int color) {
        if (leftImgBtn == null) {
            return;
        }
        leftImgBtn.setColorFilter(color);
    }

    /**
     * 设置右侧消息Btn图片
     *
     * @param resId 图片资源
     */
    public void setRightDotImg(int resId) {
        if (dotImage == null) {
            return;
        }
        dotImage.setImageResource(resId);
    }

    /**
     * 设置标题栏中标题文字大小
     *
     * @param sizeSp
     */
    public void setTitleTextSize(float sizeSp) {
        if (titleText == null) {
            return;
        }
        // TextView.setTextSize(float) reads the value as sp, so sizeSp is used as given.
        titleText.setTextSize(sizeSp);
    }

    /**
     * 设置标题栏中标题文字
     *
     * @param str 文字字符串
     */
    public void setTitelText(String str) {
        if (titleText == null) {
            return;
        }
        titleText.setText(str);
    }

    /**
     * 设置标题栏中标题文字颜色
     *
     * @param color 颜色值
     */
    public void setTitelTextColor(int color) {
        if (titleText == null) {
            return;
        }
        titleText.setTextColor(color);
    }

    /**
     * 设置标题栏中标题文字颜色
     *
     * @param colorResId 颜色常量
     */
    public void setContentTitleTextColor(int colorResId) {
        // Takes a color resource id and resolves it, unlike setTitelTextColor(), which takes a
        // color value.
        if (titleText == null) {
            return;
        }
        titleText.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * 获取标题栏中标题文字View
     *
     * @return
     */
    public View getTitleText() {
        return titleText;
    }

    /**
     * 获取消息红点
     *
     * @return
     */
    public View getRightDotImg() {
        return dotImage;
    }

    public View getRightDotNumber() {
        return dotNumberText;
    }

    /**
     * 设置右侧Btn图片
     *
     * @param resId resource便是图片资源
     */
    public void setRightImgBtn(int resId) {
        if (rightImgBtn == null) {
            return;
        }
        rightImgBtn.setImageResource(resId);
    }

    /**
     * 设置标题栏右侧按钮的文字
     *
     * @param str 文字字符串
     */
    public void setRightBtnText(String str) {
        if (rightBtnText == null) {
            return;
        }
        rightBtnText.setText(str);
    }

    /**
     * 设置标题栏右侧按钮的文字颜色
     *
     * @param color 颜色值
     */
    public void setRightBtnTextColor(int color) {
        if (rightBtnText == null) {
            return;
        }
        rightBtnText.setTextColor(color);
    }

    /**
     * 设置标题栏右侧按钮的文字颜色
     *
     * @param resId 颜色常量
     */
    public void setRightTextColor(int resId) {
        if (rightBtnText == null) {
            return;
        }
        // Resolves a color resource id; setRightBtnTextColor() takes a color value instead.
        rightBtnText.setTextColor(getResources().getColor(resId));
    }

    /**
     * 设置标题栏右侧按钮的背景
     *
     * @param resId 资源Id
     */
    public void setRightBtnBackgroundResource(int resId) {
        if (rightBtnText == null) {
            return;
        }
        rightBtnText.setBackgroundResource(resId);
    }

    /**
     * 设置标题栏左侧按钮显示属性
     *
     * @param isVisible true为可见，false为完全消失
     */
    public void setLeftImgBtnVisibility(boolean isVisible) {
        if (leftImgBtn == null) {
            return;
        }
        // false maps to GONE, so the hidden button gives up its space in the layout.
        if (isVisible) {
            leftImgBtn.setVisibility(VISIBLE);
        } else {
            leftImgBtn.setVisibility(GONE);
        }
    }

    /**
     * 设置标题栏左侧第二个按钮显示属性
     *
     * @param isVisible true为可见，false为完全消失
     */
    public void setLeftSecondBtnVisibility(boolean isVisible) {
        if (leftSecondBtn == null) {
            return;
        }
        if (isVisible) {
            leftSecondBtn.setVisibility(VISIBLE);
        } else {
            leftSecondBtn.setVisibility(GONE);
        }
    }

    /**
     * 设置左侧第二个Btn图片
     *
     * @param resId resource图片资源
     */
    public void setLeftSecondBtnImg(int resId) {
        if (leftSecondBtn == null) {
            return;
        }
        leftSecondBtn.setImageResource(resId);
    }

    /**
     * 设置左侧按钮点击事件
     *
     * @param listener 监听器
     */
    public void setLeftBtnOnClickListener(OnLeftClickListener listener) {
        // Replaces any earlier listener; passing null makes left-button taps do nothing.
        leftBtnListener = listener;
    }

    /**
     * 设置左侧第二个按钮点击事件
     *
     * @param listener 监听器
     */
    public void setLeftSecondBtnOnClickListener(OnLeftSecondClickListener listener) {
        leftSecondListener = listener;
    }

    /**
     * 设置右侧按钮点击事件
     *
     * @param listener 监听器
     */
    public void setRightBtnOnClickListener(OnRightClickListener listener) {
        // Replaces any earlier listener; it fires for taps anywhere on rightLayout.
        rightListener = listener;
    }

    /**
     * 设置消息红点图片点击事件
     *
     * @param listener 监听器
     */
    public void setRightDotOnClickListener(OnDotClickListener listener) {
        dotListener = listener;
    }

}
