package com.ellefen.android.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.MessageHandler;

import java.math.BigDecimal;

/**
 * Plays a one-shot Lottie animation, shows its progress as a percent and cycles a dotted caption
 * every 300 ms until it finishes or is stopped.
 */
public class CleanAnimationView extends LinearLayout implements MessageHandler.MessageCallback {
    private LottieAnimationView lottieView;
    private TextView progressText;
    private TextView descText;

    private String[] descriptions = {"自动优化.", "自动优化..", "自动优化..."};
    private int index = 0;
    private MessageHandler handler = new MessageHandler(this);
    private boolean finished = false;
    private boolean stopped = false;

    public CleanAnimationView(Context context) {
        super(context);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(context, R.layout.clean_animation_view, this);
        lottieView = findViewById(R.id.lottie_anim_view);
        progressText = findViewById(R.id.tv_progress);
        descText = findViewById(R.id.tv_desc);
        descText.setText("自动优化.");

        lottieView.setRepeatCount(0);
        lottieView.enableMergePathsForKitKatAndAbove(true);
        lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onProgressUpdate(animation);
            }
        });

        // Starts the caption loop; each handled message schedules the next one.
        handler.sendEmptyMessage(1);
    }

    public void stopAnimation() {
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }

        // Setting stopped ends the caption loop at its next message.
        stopped = true;
    }

    public void setAnimation(String assetName) {
        if (lottieView != null) {
            lottieView.setAnimation(assetName);
        }
    }

    private AnimationFinishListener finishListener;

    public void setAnimationListener(AnimationFinishListener listener) {
        finishListener = listener;
    }

    public void setImageAssetsFolder(String folder) {
        if (lottieView != null) {
            lottieView.setImageAssetsFolder(folder);
        }
    }

    @SuppressLint("SetTextI18n")
    public synchronized void onProgressUpdate(ValueAnimator animation) {
        // Only a fraction of exactly 1 counts as finished. Other fractions are rounded half-up to
        // two places, e.g. 0.456 becomes 0.46 and "46%"; 0.996 rounds to 1.00 and shows "100%"
        // before finishing.
        if (animation.getAnimatedFraction() == 1) {
            descText.setText("优化完成");

            progressText.setText("100%");

            finished = true;
            if (finishListener != null) {
                finishListener.onFinished();
            }
        } else {
            BigDecimal bigDecimal = new BigDecimal(animation.getAnimatedFraction());
            BigDecimal num = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

            progressText.setText(((int) (num.floatValue() * 100)) + "%");
        }

    }

    public interface AnimationFinishListener {
        void onFinished();
    }

    // Cycles the trailing dots of the description until the animation finishes or is stopped
    @Override
    public void onHandleMessage(Message message) {

        if (finished || stopped) {
            return;
        }
        // The modulo keeps the read inside the three captions while index keeps growing.
        descText.setText(descriptions[index % 3]);
        index++;
        handler.sendEmptyMessageDelayed(1, 300);
    }
}
