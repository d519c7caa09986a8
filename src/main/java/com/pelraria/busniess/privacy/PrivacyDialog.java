/*
 * Shows a centered, non-cancelable dialog asking the user to accept the privacy terms. Its text
 * holds two tappable links that open the agreement and privacy pages through H5Launcher. Agree and
 * disagree taps pass a click throttle and then go to the ActionListener that the caller sets with
 * setListener.
 */
package com.pelraria.busniess.privacy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.business.utils.ClickThrottle;

/**
 * 隐私协议提示弹窗
 */
public class PrivacyDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private ActionListener listener;

    public PrivacyDialog(Context context, int themeResId) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_agreement, null);
        // A transparent window background means only the inflated layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(contentView);

        // 同意按钮
        View tvAgree = findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);

        // 不同意按钮
        findViewById(R.id.tv_disagree).setOnClickListener(this);

        // 协议文字与可点击的链接
        TextView textView = findViewById(R.id.tv_1);
        // Copies tv_1's text into a spannable builder so the link spans can be attached and the
        // result set back on the view.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText().toString());

        ClickableSpan clickableAgreementSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links are drawn in a fixed color without underline; both spans use the same
                // styling.
                ds.setColor(Color.parseColor("#4289C1"));
                ds.setUnderlineText(false); // 去掉下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                String h5Url = "https://h5.app.example/licence.html";
                H5Launcher.openHideTitle(context, h5Url, false, true);
            }
        };

        ClickableSpan clickablePrivacySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#4289C1"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                String h5Url = "https://h5.app.example/privacy.html";
                H5Launcher.openHideTitle(context, h5Url, false, true);
            }
        };

        // The offsets are character indices into tv_1's text from the layout, so rewording that
        // string means moving them, and text shorter than 71 characters makes setSpan throw.
        // EXCLUSIVE_INCLUSIVE extends a span over text inserted at its end.
        spannableStringBuilder.setSpan(clickableAgreementSpan, 58, 64, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(clickablePrivacySpan, 65, 71, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        setupWindow();
        // Neither the back key nor an outside tap closes the dialog, so it closes only when the
        // listener's code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 埋点：隐私弹窗展示
        EventLogger.logEvent("1000142", "page", "mrddz", "", "", "show");
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 300 dp converted to pixels for the current screen density.
        layoutParams.width = DensityUtils.dipToPx(300);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle rejects are dropped before any handling.
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        // With no listener set, an accepted tap does nothing except log the event for the disagree
        // button.
        if (id == R.id.tv_agree) {
            if (listener != null) {
                listener.onAgree();
            }
        } else if (id == R.id.tv_disagree) {
            if (listener != null) {
                listener.onDisagree();
            }
            // 埋点：点击不同意
            EventLogger.logEvent("1000142", "page", "mrddz", "", "3", "click");
        }
    }

    /**
     * Must be set before the user taps, or both buttons have no effect beyond that logging.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * 隐私弹窗操作回调
     */
    public interface ActionListener {
        /**
         * 同意隐私协议
         */
        void onAgree();

        /**
         * 拒绝隐私协议
         */
        void onDisagree();
    }
}
