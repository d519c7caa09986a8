/*
 * A header card that shows the account avatar, nickname, daily check-in button and storage bar.
 * Each part is shown or hidden from LoginState, network availability and
 * OcrConfigModel.isLimitExceeded(). Callers drive it through refresh(), setMemberInfo() and
 * setCheckIn(). setMemberInfo() and the offline branch of refresh() go through bindMemberInfo(),
 * which calls setCheckIn() and then setSpaceUsage(), so the last of these calls decides shared
 * views such as signImage and progressView. Taps on the avatar, name or not-logged-in text open
 * login or settings, and a sign tap goes to the listener from setViewClickListener().
 */
package com.pelraria.common.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritor.login.activity.LoginOcrActivity;
import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.activity.OcrCenterSettingActivity;
import com.pelraria.busniess.ocr.bean.MemberInfoBean;
import com.pelraria.busniess.ocr.util.ToastUtil;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.NetworkUtils;

import java.math.BigDecimal;

/**
 * 签到和空间比例布局
 */
public class SignLayoutView extends LinearLayout {

    private static final String OCRCENTER_CLICK = "usercenter_login";
    private ImageView signImage;
    private LinearLayout signLayout;
    private LinearLayout progressLayout;
    private ProgressView progressView;
    private TextView spaceText;
    private ImageView headerImage;
    private TextView usernameText;
    private ImageView memberLogoImage;
    private ImageView roundBgImage;
    private TextView notLoggedInText;
    private float progressValue;
    /**
     * Becomes true once bindMemberInfo() has loaded the member badge with Glide, so later binds
     * skip reloading it. It is also passed to progressView.setProgress() on every space update.
     */
    private boolean memberIconLoaded = false;

    private OnClickListener headerClickListener = v -> onHeaderClick(v);

    /**
     * Logs the click under OCRCENTER_CLICK. A logged-out user is then sent to LoginOcrActivity and
     * a logged-in one to OcrCenterSettingActivity, each with its own page-event code.
     */
    private void onHeaderClick(View view) {
        EventTracker.trackEvent(getContext(), OCRCENTER_CLICK, "click");
        if (!LoginState.isLogin()) {
            LoginOcrActivity.start(getContext());
            EventLogger.logPageEvent("100011", "6", "click");
        } else {
            OcrCenterSettingActivity.start(getContext());
            EventLogger.logPageEvent("100011", "1", "click");
        }
    }

    public SignLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SignLayoutView(Context context) {
        this(context, null);
    }

    public SignLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, which is
     * why findViewById works straight after. The avatar, name and not-logged-in text share one
     * listener.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_sign_layout_view, this, true);
        progressView = findViewById(R.id.progress_view);
        spaceText = findViewById(R.id.space_tv);
        signImage = findViewById(R.id.sign_iv);
        headerImage = findViewById(R.id.header_iv);
        usernameText = findViewById(R.id.tv_username);
        memberLogoImage = findViewById(R.id.iv_user_member_logo);
        roundBgImage = findViewById(R.id.iv_round_bg);
        notLoggedInText = findViewById(R.id.tv_not_logged_in);
        signLayout = findViewById(R.id.ll_sign);
        progressLayout = findViewById(R.id.ll_progress);
        headerImage.setOnClickListener(headerClickListener);
        usernameText.setOnClickListener(headerClickListener);
        notLoggedInText.setOnClickListener(headerClickListener);
    }

    private boolean checkedIn = false;

    /**
     * signImage visibility first follows login state, but the unchecked branch forces it visible
     * again, so a logged-out user still sees the sign-in icon and onSignClick() answers with a
     * toast. Checking in removes the click listener and swaps in the done icon.
     */
    public void setCheckIn(boolean checkIn) {
        if (LoginState.isLogin()) {
            signImage.setVisibility(VISIBLE);
        } else {
            signImage.setVisibility(GONE);
        }
        checkedIn = checkIn;
        if (checkIn) {
            signImage.setOnClickListener(null);
            signImage.setImageResource(R.drawable.icon_today_sign);
        } else {
            signImage.setVisibility(VISIBLE);
            signImage.setImageResource(R.drawable.ocr_center_sign_in);
            signImage.setOnClickListener(v -> onSignClick(v));
        }
    }

    /**
     * Forwards the tap only for a logged-in user who has not checked in, and only when a listener
     * has been set.
     */
    private void onSignClick(View view) {
        if (!LoginState.isLogin()) {
            ToastUtil.showLongToast(getContext(), getContext().getResources().getString(R.string.login_can_sign));
            return;
        }
        if (!checkedIn && viewClickListener != null) {
            viewClickListener.onClick(view);
        }
    }

    /**
     * 设置文件夹空间使用和剩余情况(占比)
     *
     * @param used  用户文件夹已使用空间(mb)
     * @param total 用户文件夹总大小(mb)
     */
    public void setSpaceUsage(String used, String total, boolean isDisappear) {
        // Both strings must parse as floats; Float.parseFloat throws NumberFormatException on
        // non-numeric text.
        float allFilesSize = Float.parseFloat(used);
        float totalSpace = Float.parseFloat(total);
        // A zero total would break the percentage, so it is handled like the logged-out case: text
        // and bar hidden and progress reset to 0.
        if (totalSpace == 0 || !LoginState.isLogin()) {
            spaceText.setText("");
            spaceText.setVisibility(GONE);
            progressValue = 0;
            progressView.setVisibility(GONE);
        } else {
            spaceText.setVisibility(VISIBLE);
            spaceText.setText(formatSize(allFilesSize) + " / " + formatSize(totalSpace));
            // Percent of space used, e.g. 256 of 1024 gives 25. While the OCR limit is exceeded
            // the bar is hidden, but the value is still passed on.
            progressValue = (allFilesSize / totalSpace) * 100;
            progressView.setVisibility(OcrConfigModel.getInstance().isLimitExceeded() ? GONE : VISIBLE);
        }
        progressView.setProgress(progressValue, memberIconLoaded);
    }

    /**
     * Sizes are in MB. From 1024 up they become gigabytes rounded up to one decimal, e.g. 1500 /
     * 1024 = 1.46 shows as 1.5G. Below that the fraction is dropped, so 500.7 shows as 500MB.
     */
    private String formatSize(float size) {
        if (size >= 1024) {
            return (new BigDecimal(size / 1024)).setScale(1, BigDecimal.ROUND_CEILING) + "G";
        }
        return (int) size + "MB";
    }

    private OnClickListener viewClickListener;

    public void setViewClickListener(OnClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Online, the layout follows login state directly; offline, it uses the cached MemberModel
     * data through bindMemberInfo(). The avatar is cleared first, then loaded from the account URL
     * when one is set, or reset to the default photo for a logged-out user.
     */
    public void refresh() {
        ImageLoader.clear(headerImage);
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            if (!LoginState.isLogin()) {
                usernameText.setText(R.string.s_click_login);
                progressView.setVisibility(GONE);
                signLayout.setVisibility(GONE);
                notLoggedInText.setVisibility(VISIBLE);
                progressLayout.setVisibility(GONE);
                headerImage.setImageResource(R.drawable.icon_photo_normal);
            } else {
                signLayout.setVisibility(VISIBLE);
                notLoggedInText.setVisibility(GONE);
                progressLayout.setVisibility(OcrConfigModel.getInstance().isLimitExceeded() ? GONE : VISIBLE);
                usernameText.setText(AccountManager.getInstance(getContext()).getNickname());
                memberLogoImage.setVisibility(OcrConfigModel.getInstance().isLimitExceeded() ? GONE : VISIBLE);
            }
        } else {
            MemberInfoBean memberInfo = MemberModel.getInstance().getMemberInfo();
            usernameText.setText(AccountManager.getInstance(getContext()).getNickname());
            bindMemberInfo(memberInfo);
        }
        if (LoginState.isLogin()) {
            if (!TextUtils.isEmpty(AccountManager.getInstance(getContext()).getAvatarUrl())) {
                ImageLoader.loadWithPlaceholder(getContext(), headerImage, AccountManager.getInstance(getContext()).getAvatarUrl(), R.drawable.ic_user_avatar);
            }
        } else {
            if (headerImage != null) {
                headerImage.setImageResource(R.drawable.icon_photo_normal);
            }
        }
    }

    /**
     * With no info and a network, the card takes a logged-out look: setCheckIn(true) drops the
     * sign click, and setSpaceUsage("0", "0", ...) hides the bar through its zero-total branch.
     * setCheckIn() re-applies signImage visibility from login state after the hide above. Offline,
     * cached member info is bound instead.
     */
    public void setMemberInfo(MemberInfoBean info) {
        if (null == memberLogoImage) {
            return;
        }
        if (null != info) {
            bindMemberInfo(info);
        } else if (NetworkUtils.isNetworkAvailable(getContext())) {
            signLayout.setVisibility(GONE);
            notLoggedInText.setVisibility(VISIBLE);
            progressLayout.setVisibility(GONE);
            signImage.setVisibility(GONE);
            setCheckIn(true);
            setSpaceUsage("0", "0", true);
        } else {
            MemberInfoBean memberInfo = MemberModel.getInstance().getMemberInfo();
            bindMemberInfo(memberInfo);
        }
    }

    private void bindMemberInfo(MemberInfoBean memberInfo) {
        if (LoginState.isLogin()) {
            signLayout.setVisibility(VISIBLE);
            notLoggedInText.setVisibility(GONE);
            progressLayout.setVisibility(OcrConfigModel.getInstance().isLimitExceeded() ? GONE : VISIBLE);
            signImage.setVisibility(VISIBLE);
            // A user counts as a member only when isMember is "1" and isExpire is not "1". Members
            // get the badge, gold-toned space text and round background; others get the non-member
            // icon and grey text.
            if (TextUtils.equals(memberInfo.getIsMember(), "1") && !memberInfo.getIsExpire().equals("1")) {
                if (!memberIconLoaded) {
                    com.bumptech.glide.Glide.with(getContext()).load(R.drawable.ocr_center_member).dontAnimate().into(memberLogoImage);
                }
                spaceText.setTextColor(getResources().getColor(R.color.color_9B7644));
                memberIconLoaded = true;
                roundBgImage.setVisibility(VISIBLE);
            } else {
                roundBgImage.setVisibility(GONE);
                memberLogoImage.setImageResource(R.drawable.ocrcenter_unvip_icon);
                spaceText.setTextColor(getResources().getColor(R.color.color_9));
                notLoggedInText.setVisibility(GONE);
            }
            setCheckIn(memberInfo.isCheckIn());
            setSpaceUsage(memberInfo.getUsedSpace(), memberInfo.getTotalSpace(), false);
        } else {
            signLayout.setVisibility(GONE);
            notLoggedInText.setVisibility(VISIBLE);
            progressLayout.setVisibility(GONE);
            signImage.setVisibility(GONE);
            roundBgImage.setVisibility(GONE);
        }
    }
}
