/*
 * Runs the user-center screen: membership status, a daily sign-in widget, a storage-usage bar and
 * menu rows that open other screens. onCreate inflates and binds the views, registers with the app
 * event bus, and configures the rows from the OCR config limit flag before loading the member
 * count. Each onResume reloads member info; its callbacks feed updateProgress and updateMemberView
 * and close any loading dialog. The check-in flow shows loading, requests sign info, then reloads
 * member info so the view reflects the new state. onDestroy unbinds the views and unregisters from
 * the bus.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.login2.AuthManager;
import com.quaritor.photo.BackInterceptor;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.bean.MemberCount;
import com.pelraria.busniess.ocr.bean.MemberInfoBean;
import com.pelraria.busniess.ocr.bean.MemberSignBean;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.DisLineSettings;
import com.pelraria.busniess.ocr.util.ToastUtil;
import com.pelraria.common.view.widget.SignLayoutView;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.NetworkUtils;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

public class OcrCenterActivity extends BaseActivity implements Observer {

    /**
     * The view binder assigns these fields in bind and nulls them in unbind, which is why the
     * asynchronous callbacks below null-check them before use.
     */
    ImageView iv_back_white;
    TextView tv_number;
    ImageView tv_membership;
    TextView tv_mermber_number;
    SignLayoutView mSignLayoutView;
    LinearLayout llOcrCenter;
    TextView tvMemberDate;
    ImageView ivAboutToExpire;
    View memberRl;
    View missionRl;
    LinearLayout linProgress;
    TextView tvProgress;
    ProgressBar pbProgress;
    View gap;

    public static void launch(Context context) {
        ActivityUtils.startActivity(context, OcrCenterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar color API exists from Lollipop onward, so older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // The light-status-bar flag is ORed into the current flags rather than replacing them,
            // which keeps any other system UI flags already set.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ocr_center);
        // Must follow setContentView, because every required lookup searches the layout just
        // inflated. initViews must follow this call, because it dereferences the bound rows.
        ButterKnife.bind(this);
        // Paired with deleteObserver in onDestroy, so the bus does not keep referring to a
        // destroyed activity.
        AppEventBus.getInstance().addObserver(this);
        initViews();
        EventLogger.logPageEvent("100011", "", "show");
    }

    private void initViews() {
        DisLineSettings.setTextDisOcrType(false);
        // When the limit flag is set, the member row, mission row and gap are hidden and the
        // storage progress row is shown; otherwise the reverse. The flag is read separately for
        // each of the four views.
        memberRl.setVisibility(OcrConfigModel.getInstance().isLimitExceeded() ? View.GONE : View.VISIBLE);
        missionRl.setVisibility(OcrConfigModel.getInstance().isLimitExceeded() ? View.GONE : View.VISIBLE);
        linProgress.setVisibility(OcrConfigModel.getInstance().isLimitExceeded() ? View.VISIBLE : View.GONE);
        gap.setVisibility(OcrConfigModel.getInstance().isLimitExceeded() ? View.GONE : View.VISIBLE);
        mSignLayoutView.setViewClickListener(v -> onCheckInClick(v));
        loadMemberCount();
        if (tv_number != null) {
            tv_number.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading is closed on both paths. On failure it is dismissed directly; on success
     * loadMemberInfo dismisses it in whichever of its callbacks fires.
     */
    private void onCheckInClick(View v) {
        EventTracker.trackEvent(this, "usercenter_checkin", "click");
        showLoading();
        MemberModel.getInstance().fetchSignInfo(new MemberModel.MemberSignListener() {
            @Override
            public void onSignSuccess(MemberSignBean memberSignBean) {
                ToastUtil.showLongToast(OcrCenterActivity.this, memberSignBean.getMessage());
                loadMemberInfo();
            }

            @Override
            public void onSignFailure(String errorMessage) {
                ToastUtil.showLongToast(OcrCenterActivity.this, errorMessage);
                dismissLoading();
            }
        });
    }

    /**
     * On failure the count falls back to the value saved under "member_count", or an empty text if
     * none is saved. Only the failure path dismisses loading.
     */
    private void loadMemberCount() {
        MemberModel.getInstance().fetchMemberCount(new MemberModel.MemberCountListener() {
            @Override
            public void onCount(MemberCount memberSignBean) {
                String count = memberSignBean.getMemberCount();
                if (tv_mermber_number != null) {
                    tv_mermber_number.setText(count);
                }
            }

            @Override
            public void onCountFailure(String errorMessage) {
                if (tv_mermber_number != null) {
                    tv_mermber_number.setText(SharedPrefs.getString("member_count", ""));
                }
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AuthManager.obtain().initSdk();
        if (mSignLayoutView != null) {
            // A failure while refreshing the sign widget is caught and printed, so resume still
            // goes on to reload member info and clear the back listener.
            try {
                mSignLayoutView.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadMemberInfo();
        // Removes the listener that openVipCenter installs before opening the VIP page, so
        // interception ends once the user returns here.
        BackInterceptor.getInstance().clearListener();
    }

    /**
     * 设置使用进度条
     *
     * @param totalUsed  已用容量，单位MB
     * @param totalSpace 总容量，单位MB
     */
    private void updateProgress(String totalUsed, String totalSpace) {
        // Both strings are parsed before the login check, so a non-numeric value throws even when
        // logged out; onInfo catches it. Logged out, only the prompt text is set and the bar is
        // untouched. For example, used 512 and total 2048 show "512MB / 2.0G" and progress 25. A
        // total of 0 leaves the text unchanged and sets the bar to 0.
        float percent = 0;
        float used = Float.parseFloat(totalUsed);
        float total = Float.parseFloat(totalSpace);
        if (!LoginState.isLoggedIn()) {
            tvProgress.setText("登录即送");
            return;
        }
        if (total != 0) {
            tvProgress.setText(formatStorageSize(used) + " / " + formatStorageSize(total));
            percent = (used / total) * 100;
        }
        pbProgress.setProgress((int) percent);

    }

    /**
     * 使用总容量 配置格式化显示单位.
     *
     * @param size 容量，单位MB
     */
    private String formatStorageSize(float size) {
        // Sizes of 1024 MB or more become gigabytes with one decimal rounded up: 1500 / 1024 ≈
        // 1.46 gives "1.5G", and exactly 1024 gives "1.0G". Smaller sizes are truncated, so 512.7
        // gives "512MB".
        if (size >= 1024) {
            return new BigDecimal(size / 1024).setScale(1, BigDecimal.ROUND_CEILING) + "G";
        } else {
            return (int) size + "MB";
        }
    }

    private void loadMemberInfo() {
        MemberModel.getInstance().loadMemberInfo(new MemberModel.MemberInfoListener() {
            @Override
            public void onInfo(MemberInfoBean memberInfoBean) {
                // The sign widget and progress updates share a try, so bad space values cannot
                // stop the membership view update or the loading dismissal that follow.
                try {
                    if (mSignLayoutView != null) {
                        mSignLayoutView.setMemberInfo(memberInfoBean);
                    }
                    updateProgress(memberInfoBean.getUsedSpace(), memberInfoBean.getTotalSpace());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Here the member flag is true unless isExpire is "1"; the offline path below
                // instead requires isExpire to be exactly "0".
                updateMemberView(memberInfoBean, !memberInfoBean.getIsExpire().equals("1"));
                dismissLoading();
            }

            @Override
            public void onInfoFailure(String errorMessage) {
                // When online, a failure only clears the sign widget's info and leaves the
                // membership view as it was. When offline, the model's cached info is used, and
                // without a cache the non-member look is shown.
                if (NetworkUtils.isNetworkAvailable(OcrCenterActivity.this)) {
                    try {
                        if (mSignLayoutView != null) {
                            mSignLayoutView.setMemberInfo(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    MemberInfoBean memberInfoBean = MemberModel.getInstance().getMemberInfo();
                    if (memberInfoBean != null) {
                        updateMemberView(memberInfoBean, memberInfoBean.getIsExpire().equals("0"));
                    } else {
                        updateMemberView(null, false);
                    }
                }
                dismissLoading();
            }
        });
    }

    private void updateMemberView(MemberInfoBean bean, boolean isMember) {
        // Callbacks can arrive after the user leaves the screen, so views are not touched once the
        // activity is finishing or invalid.
        if (isFinishing() || isActivityInvalid()) {
            return;
        }
        // The VIP look requires all three: a bean, isMember equal to "1", and the caller's flag.
        // Any other combination falls to the non-member branch, which also hides the expiry date
        // and the about-to-expire badge.
        if (bean != null && TextUtils.equals(bean.getIsMember(), "1") && isMember) {

            if (llOcrCenter != null) {
                llOcrCenter.setBackground(getResources().getDrawable(R.drawable.ocrcenter_vip_bg));
            }
            if (tv_number != null) {
                tv_number.setText(getResources().getString(R.string.s_vip_tips_pres));
            }
            if (tvMemberDate != null) {
                tvMemberDate.setVisibility(View.VISIBLE);
                // The expiry date from the bean is shown with the expire string appended, and the
                // about-to-expire badge follows isEveExpire.
                tvMemberDate.setText(bean.getExpireDate() + getResources().getString(R.string.expire));
            }
            if (tv_membership != null) {
                tv_membership.setImageResource(R.drawable.immediate_renewal);
            }

            if (ivAboutToExpire != null) {
                if (bean.isEveExpire()) {
                    ivAboutToExpire.setVisibility(View.VISIBLE);
                } else {
                    ivAboutToExpire.setVisibility(View.GONE);
                }
            }
        } else {
            if (ivAboutToExpire != null) {
                ivAboutToExpire.setVisibility(View.GONE);
            }
            if (llOcrCenter != null) {
                llOcrCenter.setBackground(getResources().getDrawable(R.drawable.ocrcenter_bg));
            }
            if (tv_number != null) {
                tv_number.setText(getResources().getString(R.string.s_novip_tips_pres));
            }
            if (tv_membership != null) {
                tv_membership.setImageResource(R.drawable.activate_now);
            }
            if (tvMemberDate != null) {
                tvMemberDate.setVisibility(View.GONE);
            }
        }
    }

    public void onViewClicked(View view) {
        // The ids here are the ones the view binder attaches listeners to; any other id does
        // nothing. The member row opens the VIP center without tracking, while the membership
        // button records two events first.
        switch (view.getId()) {
            case R.id.iv_back_white:
                finish();
                break;
            case R.id.rl_recyclebin:
                EventTracker.trackEvent(this, "usercenter_recycle", "click");
                EventLogger.logPageEvent("100011", "3", "click");
                RecycleBinActivity.start(this);
                break;
            case R.id.rl_mission_center:
                // The mission row opens userAgreementUrl in the H5 page under the mission-center
                // title.
                H5Launcher.openWithTitle(activity, ServerUrls.userAgreementUrl, false, getString(R.string.mission_center));
                break;
            case R.id.rl_about:
                EventTracker.trackEvent(this, "usercenter_about", "click");
                EventLogger.logPageEvent("100011", "5", "click");
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_feedback:
                EventTracker.trackEvent(this, "usercenter_suggestion", "click");
                FeedBackActivity.start(this);
                break;
            case R.id.rl_setting:
                EventLogger.logPageEvent("100011", "4", "click");
                OcrCenterSettingActivity.start(this);
                break;
            case R.id.rl_member:
                openVipCenter();
                break;
            case R.id.tv_membership: {
                EventTracker.trackEvent(this, "usercenter_buy", "click");
                EventLogger.logPageEvent("100011", "2", "click");
                openVipCenter();
            }
            break;
        }
    }

    public void openVipCenter() {
        // The installed interceptor reports true from onIntercept and does nothing on exit. It
        // stays in place until onResume clears it when this screen is shown again.
        BackInterceptor.getInstance().setListener(new BackInterceptor.InterceptListener() {
            @Override
            public boolean onIntercept() {
                return true;
            }

            @Override
            public void onExit() {
                //do Nothing
            }
        });
        startActivity(H5Launcher.createIntent(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center), false));
    }

    @Override
    protected void onDestroy() {
        // The unbind call nulls the bound fields. Removing the observer and logging the close
        // event pair with the registration and show event in onCreate.
        super.onDestroy();
        ButterKnife.unbind(OcrCenterActivity.this);
        AppEventBus.getInstance().deleteObserver(this);
        EventLogger.logPageEvent("100011", "", "close");
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            event.getCode();
        }
    }
}
