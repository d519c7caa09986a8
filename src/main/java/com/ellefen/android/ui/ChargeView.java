package com.ellefen.android.ui;

import lib.ui.core.util.DisplayUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvenex.mediation.R;

/**
 * Charging panel that shows the battery level and one of three stages, driven by
 * ACTION_BATTERY_CHANGED broadcasts while attached.
 */
public class ChargeView extends LinearLayout {

    private ImageView leftImage, rightImage;
    private TextView leftText, rightText, levelText, currentText;
    private LottieAnimationView currentIcon, arrowIcon;
    ImageView chargeBackground;

    private int chargeState = 0;  // 0 快速充电 1 连续充电 2 涓流充电

    public ChargeView(Context context) {
        this(context, null, 0);
    }

    /**
     * There is no (Context, AttributeSet) constructor, which layout inflation requires.
     */
    public ChargeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        setOrientation(VERTICAL);
        setPadding(0, DisplayUtils.dp2px(getContext(), 30), 0, 0);

        inflate(getContext(), R.layout.xm_charge_view_layout, this);
        leftImage = findViewById(R.id.left_image_view);
        leftText = findViewById(R.id.left_text_view);
        rightImage = findViewById(R.id.right_image_view);
        rightText = findViewById(R.id.right_text_view);
        levelText = findViewById(R.id.batter_level_view);
        currentIcon = findViewById(R.id.current_icon_veiw);
        currentText = findViewById(R.id.current_text_view);
        arrowIcon = findViewById(R.id.arrow_view);

        chargeBackground = findViewById(R.id.charge_animation_bg_view);

        // The drawable of charge_animation_bg_view must be an AnimationDrawable, or this cast
        // throws.
        AnimationDrawable anim = (AnimationDrawable) chargeBackground.getDrawable();
        anim.start();
        // Drawing stage 0 matches the initial chargeState, so setBatteryLevel only redraws when
        // the stage actually changes.
        showFastChargeState();

    }

    private void refreshState() {

        if (chargeState == 0) {
            showFastChargeState();
        } else if (chargeState == 1) {
            showContinuousChargeState();
        } else {
            showHighChargeState();
        }

    }

    /**
     * 快速充电
     */
    private void showFastChargeState() {
        leftText.setVisibility(View.INVISIBLE);
        leftImage.setVisibility(View.INVISIBLE);
        currentIcon.setAnimation("xm_anim_lock_charge_low_icon.json");
        currentIcon.playAnimation();
        currentText.setText("快速充电中...");

        arrowIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageResource(R.drawable.xm_charge_medium_icon);
        rightText.setText("连续充电");
    }

    /**
     * 连续充电状态
     */
    private void showContinuousChargeState() {
        leftText.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        leftText.setText("快速充电");
        leftImage.setImageResource(R.drawable.xm_charge_low_icon);

        currentIcon.setAnimation("xm_anim_lock_charge_medium_icon.json");
        currentIcon.playAnimation();
        currentText.setText("连续充电中...");

        arrowIcon.setVisibility(VISIBLE);
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageResource(R.drawable.xm_charge_high_icon);
        rightText.setText("涓流充电");
    }

    /**
     * 涓流充电状态
     */
    private void showHighChargeState() {
        leftText.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        leftText.setText("连续充电");
        leftImage.setImageResource(R.drawable.xm_charge_medium_icon);

        currentIcon.setAnimation("xm_anim_lock_charge_high_icon.json");
        currentIcon.playAnimation();
        currentText.setText("涓流充电中...");

        arrowIcon.setVisibility(INVISIBLE);
        rightText.setVisibility(INVISIBLE);
        rightImage.setVisibility(INVISIBLE);
        rightImage.setImageResource(R.drawable.xm_charge_high_icon);
        rightText.setText("涓流充电");
    }

    public void hideDetail() {
        findViewById(R.id.charge_detail_layout).setVisibility(View.GONE);
    }

    public void resetTopPadding() {
        setPadding(0, DisplayUtils.dp2px(getContext(), 0), 0, 0);
    }

    private class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "level" reads as 0, which maps to the fast stage.
            // ACTION_BATTERY_CHANGED is sticky, so the current level arrives right after
            // registering.
            int level = intent.getIntExtra("level", 0);
            setBatteryLevel(level);
        }
    }

    private BatteryReceiver batteryReceiver;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The null check keeps a repeated attach from registering a second receiver;
        // onDetachedFromWindow clears it so the next attach registers again.
        if (null == batteryReceiver) {
            batteryReceiver = new BatteryReceiver();
            //注册广播接收
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            getContext().registerReceiver(batteryReceiver, intentFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != batteryReceiver) {
            getContext().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    public void setBatteryLevel(int level) {
        // The level text updates on every call; the stage views change only when the stage differs
        // from the current one.
        int newState = levelToState(level);
        levelText.setText(level + "");

        if (newState == chargeState) {
            return;
        }

        chargeState = newState;

        refreshState();
    }

    /**
     * Level is used as given, without scaling: 79 gives 0, 80 and 98 give 1, 99 and above give 2.
     */
    private int levelToState(int level) {
        if (level < 80) {
            return 0;
        } else if (level < 99) {
            return 1;
        } else {
            return 2;
        }

    }
}
