/*
 * Shows one mail passed in as a Serializable extra and, when its mail_type is not "0", requests
 * its reward and shows the result. start stores the item under the "Serializable" key. onCreate
 * binds the views, sets up the title bar and backgrounds in initView, then reads the extra in
 * initData. The reward result comes back through this activity's RewardCallback methods: on
 * success it reports an unread mail's id as a type-31 event, fills in the reward text and
 * dispatches a type-21 event; on error it shows a toast.
 */
package com.pelraria.busniess.pig.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.pig.presenter.MailRewardRequester;
import com.pelraria.busniess.pig.bean.EmailInfo;
import com.pelraria.busniess.pig.bean.EmailRewardInfo;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ActivityUtils;

import java.util.List;

public class EmailDetailActivity extends BaseActivity implements MailRewardRequester.RewardCallback {
    @Bind(R.id.qb)
    TextView tvCoins;
    @Bind(R.id.u3)
    TextView tvStatus;
    @Bind(R.id.ub)
    TextView tvTitle;
    @Bind(R.id.qe)
    TextView tvContent;
    @Bind(R.id.s2)
    TextView tvMiddle;
    @Bind(R.id.dt)
    protected FrameLayout fl_title;
    @Bind(R.id.me)
    View root_layout;
    @Bind(R.id.f0)
    ImageView iv_bg;
    /**
     * Read from the launch extras in initData. If the extra is null, the screen keeps the layout's
     * default texts.
     */
    private EmailInfo.DataBean.ListBean mail;
    private MailRewardRequester rewardRequester;

    public static void start(Context context, EmailInfo.DataBean.ListBean item) {
        Bundle extras = new Bundle();
        extras.putSerializable("Serializable", item);
        ActivityUtils.startActivity(context, EmailDetailActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the activity closes.
        ScreenUtils.hideSoftInput(this);
        super.finish();
    }

    public void initData() {
        mail = (EmailInfo.DataBean.ListBean) getIntent().getExtras().getSerializable("Serializable");
        if (mail == null) {
            return;
        }
        // The mail content is rendered as HTML, while the title is shown as plain text.
        tvContent.setText(Html.fromHtml(mail.getContent()));
        tvTitle.setText(mail.getTitle());
        // Mails with mail_type "0" show no reward views and make no request here; EmailActivity
        // already requested their reward before opening this screen.
        if ("0".equals(mail.getMail_type())) {
            tvCoins.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
        } else {
            // Both onRewardSuccess and onRewardError call hideLoading, which ends this loading
            // state.
            showLoading();
            rewardRequester = new MailRewardRequester();
            rewardRequester.requestReward(this, mail.getMail_id());
        }
    }

    public int getLayoutId() {
        return R.layout.b2;
    }

    public void initView() {
        tvMiddle.setText("邮箱");
        if (Build.VERSION.SDK_INT >= 19) {
            fl_title.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            fl_title.setPadding(0, 0, 0, 0);
        }
        //先获取屏幕宽高
        final int width = ScreenUtils.getScreenWidth(this);
        final int height = ScreenUtils.getScreenHeight(this);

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
        // The requester is cancelled and dropped on destroy. onRewardSuccess also checks
        // isActivityInvalid for a result that still arrives.
        if (rewardRequester != null) {
            rewardRequester.cancel();
            rewardRequester = null;
        }
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.rr)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr:
                finish();
                break;
        }
    }

    @Override
    public void onRewardSuccess(String content, List<EmailRewardInfo> data) {
        if (isActivityInvalid()) {
            return;
        }
        // is_read comes from the copy passed at launch and is never updated here, so type 31 is
        // sent only if the mail was unread when opened. EmailActivity adds the id to its
        // readMailIds.
        if (mail != null && "0".equals(mail.is_read)) {
            AppEvent appEvent = new AppEvent();
            appEvent.setData(mail.getMail_id());
            appEvent.setType(31);
            AppEventBus.getInstance().dispatch(appEvent);
        }
        hideLoading();
        // Each non-null reward becomes a colored "name:" followed by its number and an ideographic
        // space, with a <br> after index 2. Example: five rewards put three on the first line and
        // two on the next. Null entries are skipped but still use up an index, so a null at index
        // 2 gives no line break.
        if (data != null) {
            StringBuffer str = new StringBuffer();
            for (int i = 0; i < data.size(); i++) {
                EmailRewardInfo emailRewardInfo = data.get(i);
                if (emailRewardInfo == null) {
                    continue;
                }
                str.append("<font color='#FA6E01'>").append(emailRewardInfo.name).append(":").append("</font>").append(emailRewardInfo.num).append("　");
                if (i == 2) {
                    str.append("<br>");
                }
            }
            tvCoins.setText(Html.fromHtml(str.toString()));
            tvStatus.setText(content);

            tvCoins.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            // Type 21 is dispatched only when reward data was returned.
            AppEvent appEvent = new AppEvent();
            appEvent.setType(21);
            AppEventBus.getInstance().dispatch(appEvent);
        } else {
            // INVISIBLE keeps the views' space in the layout, unlike the GONE used for mail_type
            // "0".
            tvCoins.setVisibility(View.INVISIBLE);
            tvStatus.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRewardError(String msg) {
        hideLoading();
        ToastUtils2.show(msg);
    }
}
