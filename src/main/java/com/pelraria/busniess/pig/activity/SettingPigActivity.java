/*
 * Shows the settings screen: a vertical list of tagged SettingBean rows, a title bar padded below
 * the status bar, a screen-sized background and a logout button. onCreate inflates the layout,
 * binds the views and registers with the app event bus. It then creates the adapter before filling
 * it, so the list code can rely on settingAdapter. Row taps come back through onItemClick and are
 * routed by tag; logout and close clicks arrive through onViewClicked, and both confirmation
 * dialogs answer through the shared dialogListener. Bus events can close the screen or refresh the
 * first row, and onDestroy undoes the bus registration and the view binding.
 */
package com.pelraria.busniess.pig.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.config.AppVersion;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.common.view.dialog.CommonDialog;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.update.common.UpdateManager;
import com.pelraria.business.view.StrokeTextView;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.activity.LoginOcrActivity;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.pig.adapter.CommonSettingAdapter;
import com.pelraria.busniess.pig.bean.SettingInfo;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SettingPigActivity extends BaseActivity  implements CommonSettingAdapter.OnItemClickListener, Observer {
    @Bind(R.id.lb)
    RecyclerView recyclerview;
    private CommonSettingAdapter settingAdapter;
    @Bind(R.id.s2)
    TextView tvMiddle;
    @Bind(R.id.bb)
    StrokeTextView btn_login_exit;
    @Bind(R.id.dt)
     protected FrameLayout fl_title;
    @Bind(R.id.me)
    View root_layout;
    @Bind(R.id.f0)
    ImageView iv_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up the annotated views
        // in it.
        setContentView(getLayoutId());
        EventLogger.logEvent("1000015", "actclick", "mrddz", "", "", "show");
        ButterKnife.bind(this);
        // Paired with deleteObserver in onDestroy. The adapter does not exist yet at this point,
        // which is why update checks it for null.
        AppEventBus.getInstance().addObserver(this);
        // initView creates settingAdapter and initSettingList calls setData on it, so swapping
        // these two calls would throw a NullPointerException.
        initView();
        initSettingList();
    }

    /**
     * Builds the whole row list and hands it to the adapter. The header is always row 0, which
     * update relies on when it refreshes that row, and every entry is followed by a Divider row.
     * The identity block appears only while city_status is 1 (its default), and then only for
     * binding_status 2 (the default), 1 or 0. For example, city_status 1 with binding_status 0
     * gives 14 rows, while any other city_status gives 12.
     */
    public void initSettingList() {
        List<SettingInfo.SettingBean> settingBeanList = new ArrayList<>();
        settingBeanList.add(new SettingInfo.SettingBean("tag_setting_head", "", 0, R.drawable.lb, "", getResources().getColor(R.color.b7), 0, SettingInfo.SettingLayoutStyle.Top));
        //分割线
        settingBeanList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        if (SharedPrefs.getInt("city_status", 1) == 1){
            int bandingStatus = SharedPrefs.getInt("binding_status", 2);
            // Status 2 shows the prompt row, whose tap onItemClick leaves unhandled. Statuses 1
            // and 0 share the tag tag_setting_indulge and differ only in the right-hand label, and
            // no branch of onItemClick matches that tag.
            if (bandingStatus == 2){
                settingBeanList.add(new SettingInfo.SettingBean("tag_setting_go_indulge", "前往实名认证", 0, R.drawable.lb, "",getResources().getColor(R.color.b7),0, SettingInfo.SettingLayoutStyle.Normal));
                //分割线
                settingBeanList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
            }else if (bandingStatus == 1){
                settingBeanList.add(new SettingInfo.SettingBean("tag_setting_indulge", "身份已认证", 0, R.color.h3, "未成年用户", -7254528, getResources().getColor(R.color.db), SettingInfo.SettingLayoutStyle.Normal));
                //分割线
                settingBeanList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
            }else if (bandingStatus == 0){
                settingBeanList.add(new SettingInfo.SettingBean("tag_setting_indulge", "身份已认证", 0, R.color.h3, "成年人用户", -7254528, getResources().getColor(R.color.db), SettingInfo.SettingLayoutStyle.Normal));
                //分割线
                settingBeanList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
            }
        }
        settingBeanList.add(new SettingInfo.SettingBean("tag_setting_clear", "清理缓存", 0, R.drawable.lb, "",getResources().getColor(R.color.b7),0, SettingInfo.SettingLayoutStyle.Normal));
        //分割线
        settingBeanList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        settingBeanList.add(new SettingInfo.SettingBean("tag_setting_bind", "绑定账号", 0, R.drawable.lb, "",getResources().getColor(R.color.b7),0, SettingInfo.SettingLayoutStyle.Normal));
        //分割线
        settingBeanList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        settingBeanList.add(new SettingInfo.SettingBean("tag_setting_feedback", "反馈投诉", 0, R.drawable.lb, "", getResources().getColor(R.color.b7), 0, SettingInfo.SettingLayoutStyle.Normal));
        //分割线
        settingBeanList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        settingBeanList.add(new SettingInfo.SettingBean("tag_setting_about", "关于我们", 0, R.drawable.lb,"" ,getResources().getColor(R.color.b7),0, SettingInfo.SettingLayoutStyle.Normal));
        //分割线
        settingBeanList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        // The right-hand text is the current version name with a V prefix, read each time the list
        // is built.
        settingBeanList.add(new SettingInfo.SettingBean("tag_setting_update", "检查更新", 0, R.drawable.lb,"V" + AppVersion.getVersionName(), getResources().getColor(R.color.b7), getResources().getColor(R.color.db), SettingInfo.SettingLayoutStyle.Normal));
        //分割线
        settingBeanList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        settingAdapter.setData(settingBeanList);
        settingAdapter.setOnItemClickListener(this);
    }

    public int getLayoutId() {
        return R.layout.b4;
    }

    public void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        settingAdapter = new CommonSettingAdapter(this);
        recyclerview.setAdapter(settingAdapter);
        tvMiddle.setText(R.string.iw);
        settingAdapter.setOnItemClickListener(this);
        // From KitKat on, the title bar gets top padding equal to the status bar height, keeping
        // its content below the status bar; older versions get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fl_title.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        } else {
            fl_title.setPadding(0, 0, 0, 0);
        }
        int width = ScreenUtils.getScreenWidth((Context) SettingPigActivity.this);
        int height = ScreenUtils.getScreenHeight(SettingPigActivity.this);
        // Requests the image as a Bitmap scaled to the screen size so it can become root_layout's
        // background. The same width and height are captured for setBounds in the callback.
        ImageLoader.loadBitmap(this, R.drawable.hl, new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The callback can arrive after onDestroy has unbound the views and nulled
                // root_layout. A recycled bitmap or a missing view therefore ends the callback
                // with no effect.
                if (resource != null && !resource.isRecycled()) {
                    if (root_layout == null) return;
                    //这里把BitMap 转成drawable
                    Drawable drawable = new BitmapDrawable(resource);
                    drawable.setBounds(0, 0, width, height);
                    // setBackground exists only from Jelly Bean; earlier versions fall back to
                    // setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        root_layout.setBackground(drawable);
                    } else {
                        root_layout.setBackgroundDrawable(drawable);
                    }
                }

            }
        }, width, height);

        ImageLoader.load(this, iv_bg, R.drawable.hb);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().deleteObserver(this);
        // Nulls the bound fields, which the background callback checks for before using
        // root_layout.
        ButterKnife.unbind(this);
    }

    /**
     * Both confirmation dialogs share this listener and are told apart by the tag passed to
     * CommonDialog.build. A tag matching neither branch does nothing on confirm, and cancelling
     * does nothing for either tag.
     */
    private CommonDialog.DialogListener dialogListener = new CommonDialog.DialogListener() {
        @Override
        public void onConfirm(String tag) {
            if ("dialog_from_clear_cache".equals(tag)) {
                clearCache();
                ToastUtils2.show(R.string.ch);
            } else if ("dialog_from_exit_login".equals(tag)) {
                exitLogin();
            }
        }

        @Override
        public void onCancel(String tag) {
            if ("dialog_from_exit_login".equals(tag)) {
            }
        }
    };

    @Override
    public void onItemClick(View view, final int position) {
        final SettingInfo.SettingBean settingBean = settingAdapter.getItem(position);
        if ("tag_setting_go_indulge".equals(settingBean.getTag())) {
            //前往实名认证项点击不做处理
        } else if ("tag_setting_clear".equals(settingBean.getTag())) {
            CommonDialog.build(this,getString(R.string.e8),"dialog_from_clear_cache",dialogListener).showDialog();
        } else if("tag_setting_bind".equals(settingBean.getTag())){
            EventLogger.logEvent("1000015", "actclick", "mrddz", "", "2", "click");
            // Passes true here, while the header row starts the same screen with false.
            PersonalCenterActivity.start(SettingPigActivity.this,true);
        }else if("tag_setting_complaint".equals(settingBean.getTag())){
            EventLogger.logEvent("1000015", "actclick", "mrddz", "", "3", "click");
            H5Launcher.open(this, ServerUrls.complaintUrl);
        }else if("tag_setting_feedback".equals(settingBean.getTag())){
            FeedbackActivity.start(SettingPigActivity.this);
        }else if("tag_setting_about".equals(settingBean.getTag())){
            EventLogger.logEvent("1000015", "actclick", "mrddz", "", "4", "click");
            H5Launcher.open(this, ServerUrls.h5Url);
        }else if("tag_setting_head".equals(settingBean.getTag())){
            EventLogger.logEvent("1000015", "actclick", "mrddz", "", "1", "click");
            PersonalCenterActivity.start(SettingPigActivity.this,false);
        }else if("tag_setting_server".equals(settingBean.getTag())){
            H5Launcher.open(this, ServerUrls.serviceUrl);
        }else if("tag_setting_logout".equals(settingBean.getTag())){
            H5Launcher.open(this, ServerUrls.logoutUrl);
        }else if("tag_setting_update".equals(settingBean.getTag())){
            EventLogger.logEvent("1000015", "actclick", "mrddz", "", "6", "click");
            UpdateManager.getInstance().checkUpdate(SettingPigActivity.this, 1);
        }
    }


    @OnClick({R.id.bb, R.id.rr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bb:
                EventLogger.logEvent("1000015", "actclick", "mrddz", "", "7", "click");
                // Logout goes through the confirmation dialog, and exitLogin runs only from
                // dialogListener.onConfirm.
                CommonDialog.build(this,getString(R.string.e9),"dialog_from_exit_login",dialogListener).showDialog();
                break;
            case R.id.rr:
                // finish only schedules the close, so the close event is still logged after it.
                finish();
                EventLogger.logEvent("1000015", "actclick", "mrddz", "", "", "close");
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent) {
            final int eventType = ((AppEvent) arg).getType();
            switch (eventType) {
                case 6:
                    finish();
                    break;
                case 16:
                case 20:
                    //刷新头部条目
                    if (settingAdapter != null) {
                        // The observer is registered before initView creates the adapter, so
                        // settingAdapter can still be null here. Only position 0, where
                        // initSettingList always puts the header, is redrawn.
                        settingAdapter.notifyItemChanged(0);
                    }
                    break;
            }
        }
    }

    private void exitLogin() {
        // The account is logged out before the login screen is launched, and this activity is not
        // finished here.
        AccountManager.getInstance(this).logout();
        LoginOcrActivity.start(this);
    }

    private void clearCache() {
        // Passes the application context rather than the activity.
        FileUtils.clearCache(getApplicationContext());
    }
}
