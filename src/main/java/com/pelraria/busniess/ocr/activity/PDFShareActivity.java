/*
 * Opens a PDF and shows its pages in a list for sharing, with a watermark switch whose default
 * depends on membership. onCreate binds the views and reads the path from the intent, then a
 * background thread opens the renderer. On success, onPdfOpened continues on the main thread and
 * builds the presenter and adapter; on failure a toast is shown and the screen closes.
 * applyWatermark pushes the watermark state to the switch, adapter, presenter and group together,
 * and onResume reapplies it after a visit to the member page. onDestroy sets destroyed so that a
 * renderer which finishes opening late is closed instead of used.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.SharePicAdapter;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.pdf.PdfPageRenderer;
import com.pelraria.busniess.ocr.presenter.ImageSharePresenter;
import com.pelraria.busniess.ocr.view.SwitchButton;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

/**
 * PDF分享
 */
public class PDFShareActivity extends BaseActivity {
    TextView tv_name;
    SwitchButton sb_watermark;
    RecyclerView recyclerview;
    View cl_root_layout;
    View iv_free;
    View iv_vip;
    private SharePicAdapter adapter;
    private String documentName;
    private String documentId;
    private String pdfPath;
    private PdfPageRenderer pdfHelper;
    private ImageSharePresenter presenter;
    private boolean returnFromVipPage;
    private boolean destroyed;
    Group g_group;

    /**
     * Only the path and name go into the bundle, so documentId read in readIntentExtras is null
     * when the screen is started through this method.
     */
    public static void start(Context from, String name, String uri) {
        Bundle bundle = new Bundle();
        bundle.putString("pdf_path", uri);
        bundle.putString("data_document_name", name);
        ActivityUtils.start(from, PDFShareActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // From KitKat on, the root is padded by the status bar height so content starts below it;
        // older versions get no top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            cl_root_layout.setPadding(0, 0, 0, 0);
        }
        readIntentExtras();
        EventLogger.logPageEvent("100036", "", "show");
    }

    /**
     * 解析Intent
     */
    private void readIntentExtras() {
        documentName = getIntent().getStringExtra("data_document_name");
        documentId = getIntent().getStringExtra("data_document_id");
        pdfPath = getIntent().getStringExtra("pdf_path");
        loadDocument();
    }

    /**
     * 加载文档
     */
    private void loadDocument() {
        showLoading();
        // The loading indicator stays up until initViews or the failure branch of openPdfFile
        // dismisses it.
        ThreadUtils2.runAsync(this::openPdfFile);
    }

    /**
     * 打开pdf文件
     */
    private void openPdfFile() {
        try {
            final PdfPageRenderer renderer = new PdfPageRenderer(this, pdfPath);
            // The renderer is handed to the main thread, because onPdfOpened touches views.
            ThreadUtils.runOnMainThread(() -> onPdfOpened(renderer));
        } catch (Exception e) {
            e.printStackTrace();
            ThreadUtils.runOnMainThread(() -> {
                dismissLoading();
                ToastUtils2.showText(getString(R.string.file_open_failed));
                finish();
            });
        }
    }

    private void onPdfOpened(PdfPageRenderer renderer) {
        // The activity may be destroyed while the file is still opening. onDestroy then found
        // pdfHelper null and could not close it, so the renderer is closed here instead.
        if (destroyed) {
            renderer.close();
            return;
        }
        pdfHelper = renderer;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        dismissLoading();
        presenter = new ImageSharePresenter(this);
        presenter.setShareInfo(pdfHelper, documentId, documentName);
        adapter = new SharePicAdapter(this, pdfHelper);
        sb_watermark.setOnCheckedChangeListener((buttonView, isChecked) -> onWatermarkToggled(buttonView, isChecked));
        if (tv_name != null) {
            tv_name.setText(getString(R.string.s_share_long_pic));
        }
        if (recyclerview != null) {
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
            recyclerview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // Members, and users for whom isLimited() is true, both start with the watermark off and
        // both badges hidden. Everyone else starts with the watermark on and iv_vip shown. iv_free
        // is hidden in all three cases.
        if (MemberModel.getInstance().isVip()) {
            if (iv_free != null) {
                iv_free.setVisibility(View.GONE);
            }
            if (iv_vip != null) {
                iv_vip.setVisibility(View.GONE);
            }
            applyWatermark(false);
        } else if (OcrConfigModel.getInstance().isLimited()) {
            if (iv_free != null) {
                iv_free.setVisibility(View.GONE);
            }
            if (iv_vip != null) {
                iv_vip.setVisibility(View.GONE);
            }
            applyWatermark(false);
        } else {
            if (iv_free != null) {
                iv_free.setVisibility(View.GONE);
            }
            if (iv_vip != null) {
                iv_vip.setVisibility(View.VISIBLE);
            }
            applyWatermark(true);
        }
    }

    private void onWatermarkToggled(final SwitchButton buttonView, final boolean isChecked) {
        // 关闭水印，需要开通会员 && 去权限配置判断是否有权限
        if (!isChecked) {
            if (!MemberModel.getInstance().isVip() && !OcrConfigModel.getInstance().isLimited()) {
                returnFromVipPage = true;
                H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
            }
        }
        if (adapter != null) {
            adapter.setShowWatermark(isChecked);
        }
        // The event label is "2" when switching on and "1" when switching off.
        EventLogger.logPageEvent("100036", isChecked ? "2" : "1", "click");
        // presenter is not null-checked because this listener is only installed in initViews,
        // after the presenter is created.
        presenter.setWithFilter(isChecked);
    }

    /**
     * 从会员页返回时重置水印开关
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after onWatermarkToggled opened the member page. A user who became a member
        // gets the watermark off; anyone else gets it on unless isLimited() is true.
        if (returnFromVipPage) {
            returnFromVipPage = false;
            if (MemberModel.getInstance().isVip()) {
                applyWatermark(false);
            } else {
                applyWatermark(!OcrConfigModel.getInstance().isLimited());
            }
        }
    }

    /**
     * Keeps the switch, page adapter, share presenter and g_group visibility in step. Each is
     * null-checked, so a call before initViews or after unbind skips the parts that are missing.
     */
    private void applyWatermark(boolean enable) {
        if (sb_watermark != null) {
            sb_watermark.setChecked(enable);
        }
        if (adapter != null) {
            adapter.setShowWatermark(enable);
        }
        if (presenter != null) {
            presenter.setWithFilter(enable);
        }
        if (g_group != null) {
            g_group.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 按钮点击监听
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                EventLogger.logPageEvent("100036", "3", "click");
                // presenter is null until the PDF has opened, so a share tap before then does
                // nothing.
                if (presenter != null) {
                    presenter.share(false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventLogger.logPageEvent("100036", "", "close");
        dismissLoading();
        ButterKnife.unbind(this);
        // onPdfOpened runs on the main thread like this method, so any renderer delivered after
        // this flag is set gets closed there.
        destroyed = true;
        // Releases the renderer only if opening succeeded and it was handed over.
        if (pdfHelper != null) {
            pdfHelper.close();
            pdfHelper = null;
        }
        super.onDestroy();
    }
}
