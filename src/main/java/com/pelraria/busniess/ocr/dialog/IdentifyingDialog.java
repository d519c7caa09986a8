/*
 * Full-screen, non-cancelable progress overlay that animates a percentage text towards the values
 * passed to setProgress and offers a cancel button. The constructor inflates activity_identifying
 * immediately, and onCreate then stretches the window to fill the screen. Progress is capped below
 * 100 and animated from the highest value reached so far. resetProgress and the cancel button
 * return it to 0 and stop any running animation.
 */
package com.pelraria.busniess.ocr.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaritor.scanner.R;

public class IdentifyingDialog extends Dialog {

    private TextView progressText;
    private ValueAnimator animator;
    private DismissListener listener;
    /**
     * The highest target passed to setProgress since the last reset; it is the start value of the
     * next animation.
     */
    private int progress;

    public IdentifyingDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        initView(context);
    }

    /**
     * Runs when the dialog is first shown. It clears the decor padding and sets a tinted
     * background so the overlay covers the whole screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window btmWindow = getWindow();
        if (btmWindow != null) {
            btmWindow.getDecorView().setPadding(0, 0, 0, 0);
            btmWindow.getDecorView().setBackgroundColor(Color.parseColor("#90000000"));
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            btmWindow.setAttributes(lp);
        }
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_identifying, null);
        setContentView(view);
        // With both flags off, the back key and outside taps cannot close the dialog; only the
        // cancel button or a caller's dismiss can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        progressText = view.findViewById(R.id.tv_progress);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClick(v));

    }

    /**
     * Dismisses before resetting so no further updates appear, and tells the listener afterwards.
     */
    private void onCancelClick(View v) {
        dismiss();
        resetProgress();
        if (listener != null) {
            listener.onClickDismiss();
            progressText.setText("0%");
        }
    }

    public void resetProgress() {
        progress = 0;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Calls while the dialog is hidden are dropped, so show it first. Values of 100 or more become
     * 99; at a stored 40, a call with 120 animates from 40 to 99 over 500 ms. A lower target
     * animates down from the stored value but leaves the stored value unchanged.
     */
    public void setProgress(int progress) {
        if (!isShowing()) {
            return;
        }
        if (progress >= 100) {
            progress = 99;
        }
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setDuration(500);
            // The animator is created once and reused; cancelling it before a restart stops the
            // old run from overwriting the new one.
            animator.addUpdateListener(this::updateProgressText);
        } else {
            animator.cancel();
        }
        animator.setIntValues(this.progress, progress);
        animator.start();
        if (progress > this.progress) {
            this.progress = progress;
        }
    }

    private void updateProgressText(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // The animated int is inserted, with a percent sign, into the s_identifying string.
        progressText.setText(progressText.getContext().getResources().getString(R.string.s_identifying, value + "%"));
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener {
        void onClickDismiss();
    }
}
