/*
 * Shows a processed document image under a scanning-line animation while a background thread fills
 * a progress bar, then hands the image on to PicturesEditActivity. onCreate binds views, reads the
 * intent extras into fields and only then calls initViews, which starts the thread, loads the
 * bitmap from editImagePath and animates two image views. The worker thread and the main-thread
 * progressHandler share the progress field and talk only through messages: 1005 redraws the bar,
 * 1001 opens the editor and finishes this screen. onDestroy clears and nulls the handler so later
 * sends are skipped.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ImageUtils;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 描述: 单据裁剪美化Activity页面
 */
public class LeafletClipAndFilterActivity extends BaseActivity implements Observer {
    ImageView ivClipBack;
    ImageView ivEnhance;
    ProgressBar progressHorizontal;
    TextView btProcess;
    ImageView ivScanning;
    ImageView ivLayer;
    TextView tvTitle;
    View rootLayout;
    private String documentName;
    private String originalPath;
    private String enhancePath;
    private PhotoUploadBean photoBean;
    private boolean isFormDetail;
    private String editImagePath;
    private String documentId;
    private int progress = 0;
    /**
     * Built with the no-argument constructor while the activity is created, so messages are
     * handled on the main thread, where touching the progress bar and starting activities is
     * allowed.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1005:
                    progressHorizontal.setProgress(progress);
                    break;
                case 1001:
                    openPicturesEdit();
                    break;
            }
        }
    };
    /**
     * Holds only the most recently created animation, since each open call of toggleScanAnimation
     * overwrites it.
     */
    TranslateAnimation scanAnimation = null;

    private void openPicturesEdit() {
        // Forwards the extras read in readIntentExtras, adds data_is_shooting_edit as true, and
        // calls finish so this screen is not left under the editor.
        Intent intentPicturesEdit = new Intent(this, PicturesEditActivity.class);
        intentPicturesEdit.putExtra("data_document_id", documentId);
        intentPicturesEdit.putExtra("data_document_name", documentName);
        intentPicturesEdit.putExtra("data_is_shooting_edit", true);
        intentPicturesEdit.putExtra("data_is_form_detail", isFormDetail);
        intentPicturesEdit.putExtra("key_edit_image_path", editImagePath);
        intentPicturesEdit.putExtra("key_object_image_path", photoBean);
        startActivity(intentPicturesEdit);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_80000000));
        }
        setContentView(R.layout.activity_leaflet_clip_filter);
        ButterKnife.bind(this);
        // rootLayout is only set by ButterKnife.bind, so this must follow it; the top padding
        // equal to the status bar height keeps content from sitting under the status bar.
        rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        AppEventBus.getInstance().addObserver(this);
        // Must run before initViews, which reads documentName, isFormDetail, photoBean and
        // editImagePath.
        readIntentExtras();//获取裁剪图片
        initViews();
    }

    /**
     * 读取intent传送过来的extras.
     * <p>
     * data_document_name:单据名
     * data_document_id:单据id
     * data_is_form_detail:是否从详情页进入
     * key_object_image_path:图片bean
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        //获取DocumentId
        if (intent.getStringExtra("data_document_id") != null) {
            documentId = intent.getStringExtra("data_document_id");
        }

        //是否从详情页进入
        isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);

        //获取单据名字
        if (intent.getStringExtra("data_document_name") != null) {
            documentName = intent.getStringExtra("data_document_name");
        }
        //图片bean
        photoBean = getIntent().getParcelableExtra("key_object_image_path");

        //编辑图片路径
        editImagePath = getIntent().getStringExtra("key_edit_image_path");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Coming from the detail page hides the title; otherwise the document name read from the
        // intent is shown.
        if (isFormDetail) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(documentName);
        }


        startProgressThread();
        originalPath = photoBean.originalPath;
        enhancePath = editImagePath;
        ivEnhance.setImageBitmap(ImageUtils.getBitmap(enhancePath));
        toggleScanAnimation(true, ivScanning);
        toggleScanAnimation(true, ivLayer);
        // Hides both scan views after 3000 ms, the same length as each scan animation, so they
        // disappear as the line reaches its end.
        ivScanning.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivScanning.setVisibility(View.GONE);
                ivLayer.setVisibility(View.GONE);
            }
        }, 3000L);


    }

    /**
     * 启动或关闭扫描线的动画
     *
     * @param open true为开启动画，false为关闭动画
     */
    public void toggleScanAnimation(boolean open, ImageView view) {
        if (open) {
            // Moves the view down from its own position by 0.6 of the parent's height, linearly
            // over 3000 ms, with no horizontal offset.
            scanAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0.6f);
            scanAnimation.setDuration(3000L);
            scanAnimation.setInterpolator(new LinearInterpolator());
            view.setAnimation(scanAnimation);
            view.setVisibility(View.VISIBLE);

        } else {
            // Cancels the stored animation and detaches it from the view; the view is hidden in
            // either case.
            if (scanAnimation != null) {
                scanAnimation.cancel();
                scanAnimation = null;
                view.clearAnimation();
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Events from AppEventBus are not acted on here; the registration made in onCreate is removed
     * in onDestroy.
     */
    @Override
    public void update(Observable o, Object arg) {

    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages and nulling the handler means the worker's null checks skip
        // later sends, so the editor is not started from this screen after it is destroyed.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        AppEventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * 开启进度条的thread.
     */
    private void startProgressThread() {
        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads max once; progress grows by 4 per step with a 100 ms pause. With a max of
                // 100 that gives 24 redraw messages at 4 through 96, about 2.4 s, then the step
                // reaching 100 sends 1001 and the loop ends.
                int max = progressHorizontal.getMax();
                try {
                    while (progress < max) {
                        progress += 4;
                        Message message = new Message();
                        // The step that lands on max sends 1001 instead of a redraw and does not
                        // sleep.
                        if (progress == max) {
                            message.what = 1001;
                            if (progressHandler != null) {
                                progressHandler.sendMessage(message);
                            }
                        } else {

                            message.what = 1005;
                            if (progressHandler != null) {
                                progressHandler.sendMessage(message);
                            }
                            Thread.sleep(100);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        progressThread.start();
    }

}
