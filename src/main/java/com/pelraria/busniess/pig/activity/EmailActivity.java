/*
 * Shows a pull-to-refresh list of mails, handles taps on them, and tracks which unread mails have
 * had a reward granted while this screen is open. onCreate binds the views, sets up the adapter
 * and backgrounds, starts the first load through MailListPresenter, and registers with
 * AppEventBus; results return through onDataLoaded or onLoadError. A tap opens the mail's content
 * with H5Launcher or opens EmailDetailActivity, requesting a reward for unread mails. Granted
 * rewards and type-31 bus events add ids to readMailIds. onDestroy detaches the presenter,
 * unregisters, and dispatches a type-32 event saying whether any unread mail is still untracked.
 */
package com.pelraria.busniess.pig.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.pig.adapter.EmailAdapter;
import com.pelraria.busniess.pig.presenter.MailRewardRequester;
import com.pelraria.busniess.pig.presenter.MailListPresenter;
import com.pelraria.busniess.pig.bean.EmailInfo;
import com.pelraria.busniess.pig.bean.EmailRewardInfo;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class EmailActivity extends BaseActivity implements EmailAdapter.ItemClickListener, MailListPresenter.MailListCallback, Observer {
    @Bind(R.id.lb)
    RecyclerView recyclerview;
    @Bind(R.id.s2)
    TextView tvMiddle;
    @Bind(R.id.dt)
    protected FrameLayout fl_title;
    @Bind(R.id.oa)
    protected SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.me)
    View root_layout;
    @Bind(R.id.f0)
    ImageView iv_bg;
    private EmailAdapter adapter;
    private MailListPresenter presenter;
    /**
     * Ids of mails whose reward was granted from this screen or reported by a type-31 event.
     * loadData replaces it with an empty list on every call.
     */
    private List<String> readMailIds;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, EmailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must come before initView, which dereferences the bound fields; loadData runs
        // after so that onDataLoaded finds the adapter already created.
        ButterKnife.bind(this);
        initView();
        loadData();
        AppEventBus.getInstance().addObserver(this);
    }

    /**
     * Shows the spinner, then builds a fresh presenter and requests mails with isRefresh false.
     * The data arrives later in onDataLoaded or onLoadError.
     */
    public void loadData() {
        if (swiperefreshlayout != null) {
            swiperefreshlayout.setRefreshing(true);
        }
        presenter = new MailListPresenter();
        presenter.loadMails(this, false);
        readMailIds = new ArrayList<>();
    }

    public int getLayoutId() {
        return R.layout.b1;
    }

    public void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EmailAdapter(this);
        recyclerview.setAdapter(adapter);
        tvMiddle.setText("邮箱");
        adapter.setOnItemClickListener(this);
        // On API 19 and above the title bar is padded down by the status bar height so its content
        // sits below the status bar; older versions get no padding.
        if (Build.VERSION.SDK_INT >= 19) {
            fl_title.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            fl_title.setPadding(0, 0, 0, 0);
        }
        adapter.setOnItemClickListener(this);
        swiperefreshlayout.setColorSchemeResources(R.color.e8);
        // Pull-to-refresh reloads with isRefresh true. The null check matters because onDestroy
        // sets presenter to null.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadMails(EmailActivity.this, true);
                }
            }
        });
        //先获取屏幕宽高
        final int width = ScreenUtils.getScreenWidth(this);
        final int height = ScreenUtils.getScreenHeight(this);

        // Decodes drawable hl at screen size and sets it as the root background. The callback can
        // arrive after unbind, which is why it checks both the bitmap and root_layout.
        ImageLoader.loadBitmap(this, R.drawable.hl, new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource == null || resource.isRecycled()) {
                    return;
                }
                if (root_layout != null) {
                    Drawable drawable = new BitmapDrawable(resource);

                    //先设置绘画区域
                    drawable.setBounds(0, 0, width, height);

                    // setBackground exists only from API 16, so earlier versions use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        root_layout.setBackground(drawable);
                    } else {
                        root_layout.setBackgroundDrawable(drawable);
                    }
                }
            }
        }, width, height);
        ImageLoader.loadImage(this, iv_bg, R.drawable.hb);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached before the views are unbound, so no load callback reaches this
        // activity after destroy.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        try {
            AppEventBus.getInstance().deleteObserver(this);
            ButterKnife.unbind(this);
            // is_fresh starts as "1" and becomes "0" at the first unread mail whose id is not in
            // readMailIds. Example: unread mails A and B with readMailIds [A] gives "0"; with [A,
            // B] it gives "1". When readMailIds is null, every unread mail is skipped, so the
            // result is "1". The event is sent only when the adapter holds at least one item.
            if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                String is_fresh = "1";
                for (EmailInfo.DataBean.ListBean item : adapter.getData()) {
                    if (item != null && "0".equals(item.is_read)) {
                        if (readMailIds == null || readMailIds.contains(item.getMail_id())) {
                            continue;
                        } else {
                            is_fresh = "0";
                            break;
                        }
                    }
                }
                AppEvent appEvent = new AppEvent();
                appEvent.setType(32);
                appEvent.setData(is_fresh);
                AppEventBus.getInstance().dispatch(appEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Items with view_type 0 are mails and view_type 2 is the empty placeholder, whose tap
     * reloads. Any exception, including a null item reaching the view_type test, is caught and
     * printed.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            final EmailInfo.DataBean.ListBean item = adapter.getItem(position);
            if (item != null && item.view_type == 0) {
                if ("1".equals(item.getGowhere())) {
                    H5Launcher.open(this, item.getContent());
                    // The mail id is added only when onRewardSuccess runs, so a second tap before
                    // the reply arrives sends another request. Errors are ignored.
                    if ("0".equals(item.is_read) && readMailIds != null && !readMailIds.contains(item.getMail_id())) {
                        MailRewardRequester mailRewardRequester = new MailRewardRequester();
                        mailRewardRequester.requestReward(new MailRewardRequester.RewardCallback() {
                            @Override
                            public void onRewardError(String msg) {

                            }

                            @Override
                            public void onRewardSuccess(String content, List<EmailRewardInfo> data) {
                                // The reply can arrive after the screen has closed;
                                // isActivityInvalid stops it from touching the state.
                                if (isActivityInvalid()) {
                                    return;
                                }
                                if (readMailIds != null && item != null) {
                                    readMailIds.add(item.getMail_id());
                                }
                            }
                        }, item.getMail_id());
                    }
                } else {
                    // Only mails with mail_type "0" get their reward requested here. For any other
                    // type, EmailDetailActivity makes the request itself, which is why the detail
                    // screen opens regardless.
                    if ("0".equals(item.getMail_type()) && "0".equals(item.is_read) && readMailIds != null && !readMailIds.contains(item.getMail_id())) {
                        MailRewardRequester mailRewardRequester = new MailRewardRequester();
                        mailRewardRequester.requestReward(new MailRewardRequester.RewardCallback() {
                            @Override
                            public void onRewardError(String msg) {

                            }

                            @Override
                            public void onRewardSuccess(String content, List<EmailRewardInfo> data) {
                                if (isActivityInvalid()) {
                                    return;
                                }
                                if (readMailIds != null && item != null) {
                                    readMailIds.add(item.getMail_id());
                                }
                            }
                        }, item.getMail_id());
                    }
                    com.pelraria.busniess.pig.activity.EmailDetailActivity.start(this, item);
                }
                // The click is logged for both mail branches, but not for the placeholder.
                EventLogger.logEvent(item.getActentryid(), "entry", "mrddz", "", item.getMaterialid(), "click");
            }else if (item.view_type==2){
                swiperefreshlayout.setRefreshing(true);
                presenter.loadMails(this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rr)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr:
                finish();
                break;
        }
    }

    /**
     * Rebuilds the whole list for both a first load and a refresh, inserting a view_type 1 item
     * after every mail. Example: 3 mails give 6 entries (mail, spacer, mail, spacer, mail,
     * spacer). A null response or an empty list gives a single view_type 2 placeholder.
     */
    @Override
    public void onDataLoaded(EmailInfo info, boolean isRefresh) {
        if (isActivityInvalid()) {
            return;
        }
        List<EmailInfo.DataBean.ListBean> data = new ArrayList<>();

        if (info != null && info.getData() != null) {
            List<EmailInfo.DataBean.ListBean> listBeans = info.getData().getList();
            if (listBeans != null && listBeans.size() > 0) {
                for (int i = 0; i < listBeans.size(); i++) {
                    data.add(listBeans.get(i));
                    EmailInfo.DataBean.ListBean temp = new EmailInfo.DataBean.ListBean();
                    temp.view_type = 1;
                    data.add(temp);
                }
            }
        }
        if (data.size()==0){
            EmailInfo.DataBean.ListBean temp = new EmailInfo.DataBean.ListBean();
            temp.view_type = 2;
            data.add(temp);
        }
        adapter.setData(data);
        if (swiperefreshlayout != null) {
            swiperefreshlayout.setRefreshing(false);
        }
    }

    /**
     * Stops the spinner and shows the bs string as a toast, leaving the current list unchanged.
     */
    @Override
    public void onLoadError() {
        if (swiperefreshlayout != null) {
            swiperefreshlayout.setRefreshing(false);
        }
        ToastUtils2.show(R.string.bs);
    }

    /**
     * Only type 31 is handled. EmailDetailActivity sends it with the mail id after a reward, and
     * adding that id here makes later taps and the onDestroy check treat the mail as rewarded. A
     * non-String payload is ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (isActivityInvalid()) {
            return;
        }
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            switch (event.getType()) {
                case 31:

                    Object object = event.getData();
                    if (object instanceof String) {
                        if (readMailIds != null){
                            readMailIds.add((String) object);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
