/*
 * Previews a document's pages before they are shared as a PDF or a long image, with a watermark
 * switch tied to membership. start packs the type, page list, name and id into the intent.
 * onCreate reads them in initData, hands them to DocumentSharePresenter and builds the page
 * adapter, then initRecycler shows the presenter's pages. Watermark state lives in the switch, the
 * adapter and the presenter, and applyWatermarkState keeps the three in step. When a non-member
 * turns the watermark off, the VIP centre opens and onResume reapplies the state on return.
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
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.DocumentPageAdapter;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.presenter.DocumentSharePresenter;
import com.pelraria.busniess.ocr.view.SwitchButton;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;

public class ShareActivity extends BaseActivity {
    TextView tv_name;
    SwitchButton sb_watermark;
    RecyclerView recyclerview;
    View cl_root_layout;
    View iv_free;
    View iv_vip;
    Group g_group;
    /**
     * Intent key for isPdf, shared by start and initData. The other extras use literal keys.
     */
    public static String SHARE_TYPE_KEY = "share_type";
    private boolean isPdf;
    private DocumentSharePresenter presenter;
    private ArrayList<DocumentDetailBean> documents;
    private DocumentPageAdapter adapter;
    private String documentName;
    private String documentId;
    /**
     * Set when the switch sent the user to the VIP centre, so that onResume rechecks membership
     * once.
     */
    private boolean pendingVipCheck;

    public static void start(Context context, boolean isPdf, String documentName, String documentId, ArrayList<DocumentDetailBean> documents) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHARE_TYPE_KEY,isPdf);
        bundle.putParcelableArrayList("data_document_list",documents);
        bundle.putString("data_document_name",documentName);
        bundle.putString("data_document_id",documentId);
        ActivityUtils.startActivity(context, ShareActivity.class,bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // From KitKat the root is padded by the status bar height so the content starts below it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        } else {
            cl_root_layout.setPadding(0, 0, 0, 0);
        }
        // initData must come first, because initRecycler reads the adapter and presenter it
        // creates.
        initData();
        initRecycler();
    }

    private void initData() {
        isPdf = getIntent().getBooleanExtra(SHARE_TYPE_KEY,false);
        documentName = getIntent().getStringExtra("data_document_name");
        documentId = getIntent().getStringExtra("data_document_id");
        // A missing extra yields null, and that null is passed to the presenter unchanged.
        documents = getIntent().getParcelableArrayListExtra("data_document_list");
        presenter = new DocumentSharePresenter(this);
        presenter.setDocuments(documents,documentId,documentName);
        adapter = new DocumentPageAdapter(this,isPdf,true);
        sb_watermark.setOnCheckedChangeListener((buttonView, isChecked) -> onWatermarkChanged(buttonView, isChecked));
        // A member sees no badge and no watermark. A non-member sees the VIP badge and the
        // watermark only when the config is not limited, and neither when it is. iv_free is hidden
        // in every branch.
        if (MemberModel.getInstance().isVip()) {
            if (iv_free != null) {
                iv_free.setVisibility(View.GONE);
            }
            if (iv_vip != null) {
                iv_vip.setVisibility(View.GONE);
            }
            // Runs after the adapter and presenter exist, so all three watermark holders receive
            // the value.
            applyWatermarkState(false);
        } else {
            if (OcrConfigModel.getInstance().isLimited()) {
                if (iv_free != null) {
                    iv_free.setVisibility(View.GONE);
                }
                if (iv_vip != null) {
                    iv_vip.setVisibility(View.GONE);
                }
            } else {
                if (iv_free != null) {
                    iv_free.setVisibility(View.GONE);
                }
                if (iv_vip != null) {
                    iv_vip.setVisibility(View.VISIBLE);
                }
            }
            applyWatermarkState(!OcrConfigModel.getInstance().isLimited());
        }
    }

    private void onWatermarkChanged(SwitchButton buttonView, boolean isChecked) {
        // Only a non-member without the limit flag is sent to the VIP centre when turning the
        // watermark off. The adapter and presenter still take the new value, and onResume may turn
        // it back on.
        if (!isChecked && !MemberModel.getInstance().isVip() && !OcrConfigModel.getInstance().isLimited()) {
            pendingVipCheck = true;
            H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
        }
        if (adapter != null) {
            adapter.setShowWatermark(isChecked);
        }
        presenter.setWithFilter(isChecked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so later resumes skip this check. For example, a non-member
        // with isLimited false unchecks the switch and returns without joining, so
        // applyWatermarkState(true) restores the watermark. If they became a member it is set to
        // false.
        if (pendingVipCheck) {
            pendingVipCheck = false;
            if (MemberModel.getInstance().isVip()) {
                applyWatermarkState(false);
            } else {
                applyWatermarkState(!OcrConfigModel.getInstance().isLimited());
            }
        }
    }

    /**
     * Syncs the switch, the page adapter, the presenter filter and g_group visibility from one
     * value, null-checking each.
     */
    private void applyWatermarkState(boolean enabled) {
        if (sb_watermark != null) {
            sb_watermark.setChecked(enabled);
        }
        if (adapter != null) {
            adapter.setShowWatermark(enabled);
        }
        if (presenter != null) {
            presenter.setWithFilter(enabled);
        }
        if (g_group != null) {
            g_group.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    private void initRecycler() {
        if (tv_name != null) {
            // The title follows the share type read from the intent.
            tv_name.setText(getString(isPdf ? R.string.s_share_pdf : R.string.s_share_long_pic));
        }
        if (recyclerview != null) {
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
            recyclerview.setAdapter(adapter);
            // The adapter shows the list the presenter holds rather than reading the intent extra
            // itself.
            adapter.setDocuments(presenter.getDocuments());
        }
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share://分享
                if (presenter != null) {
                    // Passes only the share type, since the presenter already holds the pages and
                    // the watermark setting.
                    presenter.share(isPdf);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is dismissed and the views unbound before the base class runs its own teardown.
        dismissLoading();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
