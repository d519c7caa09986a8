/*
 * Loading dialog with an animated icon and an optional message, built on BaseDialog so it inherits
 * the Activity-state check and the ActivityStack registration. The constructor inflates the layout
 * and caches its container, icon and message views. The icon's frame animation starts when window
 * focus changes, and the setters restyle the cached views.
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.utils.DensityUtils;

/**
 * 带加载动画的dialog
 */
public class LoadingDialog extends BaseDialog {
    private LinearLayout container;
    private ImageView iconView;
    private TextView messageView;
    private Context context2;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The content is set in the constructor, so the factories can adjust the views before the
        // dialog is shown.
        init(context);
    }

    private void init(Context context) {
        context2 = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.g, null);
        setContentView(view);

        container = (LinearLayout) view.findViewById(R.id.y);
        iconView = (ImageView) view.findViewById(R.id.w);
        messageView = (TextView) view.findViewById(R.id.I);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (iconView == null) return;
        AnimationDrawable loadingAnimationDrawable = (AnimationDrawable) iconView.getBackground();
        if (loadingAnimationDrawable != null) {
            loadingAnimationDrawable.start();
        }
    }

    public void setBackgroundRes(int bgres) {
        if (container != null) {
            container.setBackgroundResource(bgres);
        }
    }

    /**
     * Shrinks the icon to 17 by 17 dp; the cast requires LinearLayout params, so the icon's parent
     * has to be a LinearLayout.
     */
    public void scaleIcon() {
        if (iconView != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            lp.width = DensityUtils.dipToPx(17);
            lp.height = DensityUtils.dipToPx(17);
            iconView.setLayoutParams(lp);
        }
    }

    /**
     * Also makes the message view visible, so dialogs that never call setMessage keep whatever
     * visibility the layout gives it.
     */
    public void setMessage(String msg) {
        if (messageView != null) {
            messageView.setText(msg);
            messageView.setVisibility(View.VISIBLE);
        }
    }

}
