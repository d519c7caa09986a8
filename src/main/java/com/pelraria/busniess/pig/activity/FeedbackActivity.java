/*
 * Shows a feedback screen whose RecyclerView lists eight selectable reasons, each followed by a
 * divider, and a free-text remark row at the end. Tapping a reason switches its right-hand icon
 * between l4 and l3. Submitting collects the tags of rows showing l3 into a comma-separated string
 * and passes it, with the remark, to a FeedbackPresenter that is created on the first submit. Once
 * the presenter reports a result through onFeedbackSubmitted, the message is shown and the screen
 * closes 1.5 seconds later. onCreate must bind views, then create the adapter in initViews, then
 * fill it in initSettingItems, in that order.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.pig.adapter.CommonSettingAdapter;
import com.pelraria.busniess.pig.presenter.FeedbackPresenter;
import com.pelraria.busniess.pig.bean.SettingInfo;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
* @Description: 反馈投诉
*/

public class FeedbackActivity extends BaseActivity implements CommonSettingAdapter.OnItemClickListener , FeedbackPresenter.FeedbackListener{

    @Bind(R.id.lb)
    RecyclerView recyclerview;
    @Bind(R.id.me)
    View root_layout;
    @Bind(R.id.f0)
    ImageView iv_bg;
    @Bind(R.id.s2)
    TextView tvMiddle;
    @Bind(R.id.dt)
    protected FrameLayout fl_title;

    /**
     * Created in initViews, so initSettingItems and every click handler depend on initViews having
     * run first.
     */
    private CommonSettingAdapter adapter;
    /**
     * Stays null until the first submit, and is released in onDestroy.
     */
    private FeedbackPresenter presenter;
    /**
     * Holds the d5 EditText from the last attached row that contains one, so the remark can be
     * read later.
     */
    private EditText remarkInput;

    public static void start (Context ctx){
        ActivityUtils.startActivity(ctx,FeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Logs the page-show event before any views are bound.
        EventLogger.logEvent("1000105", "page", "mrddz", "", "", "show");
        // Binding must come before initViews, which dereferences the bound fields, and initViews
        // must come before initSettingItems, which uses the adapter it creates.
        ButterKnife.bind(this);
        initViews();
        initSettingItems();
    }

    @Override
    public void finish() {
        // Because closeSelf and the rr click both go through finish, the screen is restored on
        // those close paths.
        ScreenUtils.restoreScreen(this);
        super.finish();
    }

    /**
     * Builds 17 rows: eight Normal reason rows tagged "1" to "8", each followed by a Divider, and
     * one Edit row at index 16. Reason rows start with the l4 icon, which counts as unselected.
     * onSettingItemClick relies on the Edit row being the last item.
     */
    public void initSettingItems() {

        List<SettingInfo.SettingBean> beans = new ArrayList<>();

        SettingInfo.SettingBean reason1 = new SettingInfo.SettingBean("1","游戏闪退", 0, R.drawable.l4,"",getResources().getColor(R.color.b7),getResources().getColor(R.color.b7), SettingInfo.SettingLayoutStyle.Normal);
        beans.add(reason1);
        // Divider rows have an empty tag and a right icon of 0, so submit never collects them as
        // long as they are not set to l3.
        beans.add(new SettingInfo.SettingBean("","",0,0,"", SettingInfo.SettingLayoutStyle.Divider));

        SettingInfo.SettingBean reason2 = new SettingInfo.SettingBean("2","无法进入游戏", 0, R.drawable.l4,"",getResources().getColor(R.color.b7),getResources().getColor(R.color.b7), SettingInfo.SettingLayoutStyle.Normal);
        beans.add(reason2);
        beans.add(new SettingInfo.SettingBean("","",0,0,"", SettingInfo.SettingLayoutStyle.Divider));

        SettingInfo.SettingBean reason3 = new SettingInfo.SettingBean("3","广告无法观看", 0, R.drawable.l4,"",getResources().getColor(R.color.b7),getResources().getColor(R.color.b7), SettingInfo.SettingLayoutStyle.Normal);
        beans.add(reason3);
        beans.add(new SettingInfo.SettingBean("","",0,0,"", SettingInfo.SettingLayoutStyle.Divider));

        SettingInfo.SettingBean reason4 = new SettingInfo.SettingBean("4","卡顿", 0, R.drawable.l4,"",getResources().getColor(R.color.b7),getResources().getColor(R.color.b7), SettingInfo.SettingLayoutStyle.Normal);
        beans.add(reason4);
        beans.add(new SettingInfo.SettingBean("","",0,0,"", SettingInfo.SettingLayoutStyle.Divider));

        SettingInfo.SettingBean reason5 = new SettingInfo.SettingBean("5","界面错位重叠", 0, R.drawable.l4,"",getResources().getColor(R.color.b7),getResources().getColor(R.color.b7), SettingInfo.SettingLayoutStyle.Normal);
        beans.add(reason5);
        beans.add(new SettingInfo.SettingBean("","",0,0,"", SettingInfo.SettingLayoutStyle.Divider));

        SettingInfo.SettingBean reason6 = new SettingInfo.SettingBean("6","界面加载慢", 0, R.drawable.l4,"",getResources().getColor(R.color.b7),getResources().getColor(R.color.b7), SettingInfo.SettingLayoutStyle.Normal);
        beans.add(reason6);
        beans.add(new SettingInfo.SettingBean("","",0,0,"", SettingInfo.SettingLayoutStyle.Divider));

        SettingInfo.SettingBean reason7 = new SettingInfo.SettingBean("7","黑屏白屏", 0, R.drawable.l4,"",getResources().getColor(R.color.b7),getResources().getColor(R.color.b7), SettingInfo.SettingLayoutStyle.Normal);
        beans.add(reason7);
        beans.add(new SettingInfo.SettingBean("","",0,0,"", SettingInfo.SettingLayoutStyle.Divider));

        SettingInfo.SettingBean reason8 = new SettingInfo.SettingBean("8","其他异常", 0, R.drawable.l4,"",getResources().getColor(R.color.b7),getResources().getColor(R.color.b7), SettingInfo.SettingLayoutStyle.Normal);
        beans.add(reason8);
        beans.add(new SettingInfo.SettingBean("","",0,0,"", SettingInfo.SettingLayoutStyle.Divider));

        // The Edit row has right icon 0 and an empty tag, so it never contributes a reason; its
        // remark is read through remarkInput instead.
        SettingInfo.SettingBean reason9 = new SettingInfo.SettingBean("","",  R.drawable.de, 0,  "",getResources().getColor(R.color.b7),getResources().getColor(R.color.cb), SettingInfo.SettingLayoutStyle.Edit);
        beans.add(reason9);

        adapter.setData(beans);
        adapter.setOnItemClickListener(this);
    }


    public int getLayoutId() {
        return R.layout.b3;
    }

    public void initViews() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonSettingAdapter(this);
        recyclerview.setAdapter(adapter);
        // A row counts as the remark row only if it contains a d5 view. Detaching a row does not
        // clear remarkInput, so the last captured EditText is kept.
        recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                EditText et = (EditText) view.findViewById(R.id.d5);
                if (et != null) {
                    remarkInput = et;
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        tvMiddle.setText("反馈投诉");
        adapter.setOnItemClickListener(this);
        // From KitKat on, the title bar gets top padding equal to the status-bar height, so its
        // content starts below the status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            fl_title.setPadding(0, ScreenUtils.getStatusBarHeight(this),0,0);
        }else{
            fl_title.setPadding(0, 0,0,0);
        }

        // The cast requires recyclerview's parent to be a RelativeLayout. The list is pulled up by
        // the status-bar height; for example, a top margin of 200 px with a 60 px status bar
        // becomes 140 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerview.getLayoutParams(); //取控件本身的布局参数
        params.topMargin -= ScreenUtils.getStatusBarHeight(this);
        recyclerview.setLayoutParams(params);

        // Posting delays the scroll until after the pending layout pass.
        recyclerview.post(()->scrollToTop());

        // The screen size is used both as the Glide target size and as the drawable's bounds.
        final int width  = ScreenUtils.getScreenWidth(this);
        final int height = ScreenUtils.getScreenHeight(this);

        //按屏幕尺寸加载背景图并设为根布局背景
        ImageLoader.loadBitmap(this, R.drawable.hl
                , new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        // The bitmap can arrive after unbind has set root_layout to null, or it
                        // can already be recycled; in either case it is ignored.
                        if (resource == null||resource.isRecycled()||root_layout==null) {
                            return;
                        }
                        Drawable drawable = new BitmapDrawable(resource);
                        drawable.setBounds(0, 0, width, height);
                        // setBackground exists from API 16; older versions use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= 16) {

                            root_layout.setBackground(drawable);
                        } else {
                            root_layout.setBackgroundDrawable(drawable);
                        }
                    }
                }
                , width
                , height
        );
        ImageLoader.load(this, iv_bg, R.drawable.hb);
    }

    private void scrollToTop() {
        recyclerview.scrollToPosition(0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and set to null before the views are unbound.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        ButterKnife.unbind(this);
    }


    @Override
    public void onSettingItemClick(View view, int position) {
        // The last position is the Edit row, index 16 with 17 rows. That row is scrolled into view
        // after 500 ms, and recyclerview is checked again because unbind may have set it to null
        // in the meantime.
        if (position == adapter.getItemCount() - 1) {
            recyclerview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerview != null) {
                        recyclerview.scrollToPosition(position);
                    }
                }
            }, 500);
        } else {
            SettingInfo.SettingBean useBean = adapter.getItem(position);
            // Any row whose icon is not l4 is set to l4, so only rows toggled from l4 end up
            // showing l3. notifyItemChanged then redraws just that row.
            if (useBean.getRightRes() == R.drawable.l4){
                useBean.setRightRes(R.drawable.l3);
            }else{
                useBean.setRightRes(R.drawable.l4);
            }
            adapter.notifyItemChanged(position);
            // Logs the clicked row's tag as the click detail.
            EventLogger.logEvent("1000105", "page", "mrddz", "", useBean.getTag(), "click");
        }
    }

    /**
     * rr closes the screen and bb submits the selected reasons.
     */
    @OnClick({R.id.rr,R.id.bb})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.rr:
                finish();
                // finish() does not stop execution, so the close event is still logged after it.
                EventLogger.logEvent("1000105", "actclick", "mrddz", "", "", "close");
                break;
            case R.id.bb:
                if (presenter == null){
                    presenter = new FeedbackPresenter();
                }
                // Each selected tag is appended with a trailing comma; for example, selecting
                // reasons 1 and 3 gives "1,3,", and that string is passed on unchanged.
                StringBuffer reasons = new StringBuffer();

                for (int i = 0 ; i< adapter.getItemCount();i++){
                    SettingInfo.SettingBean bean = adapter.getItem(i);
                    if (bean.getRightRes()==R.drawable.l3){
                        reasons.append(bean.getTag()).append(",");
                    }
                }
                String remark = "";
                // The remark is read from the Edit row's d5 view, kept from when that row was last
                // attached. If that row was never attached, the remark stays "".
                if (remarkInput != null){
                    remark = remarkInput.getText().toString();
                }
                String temp = reasons.toString();
                // With no reason selected, a toast is shown and nothing is sent, even if a remark
                // was typed.
                if (TextUtils.isEmpty(temp)){
                    ToastUtils2.show("请选择反馈原因");
                    return;
                }
                presenter.submit(this,reasons.toString(),remark);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the presenter's message, then closes the screen after 1500 ms on the main thread.
     */
    @Override
    public void onFeedbackSubmitted(String msg) {
        ToastUtils2.show(msg);
        ThreadUtils.getMainHandler().postDelayed(()->closeSelf(),1500);
    }

    private void closeSelf(){
        // Goes through the overridden finish, so the screen restore runs here too.
        finish();
    }

}
