/*
 * Shows the recycle bin as a non-paging list of directories loaded through DocumentModel, with
 * restore and delete actions on each row. onCreate styles the system bars and binds views.
 * initViews then creates the presenter and adapter, loadData requests rows, and bindListeners
 * wires the row clicks. A row action stores the chosen row and its adapter callback in shared
 * fields. The presenter answers through showDirectories, onRestoreSuccess or onDeleteSuccess,
 * which use those fields to drop the row locally and redraw. Only one action is tracked at a time,
 * because a second click overwrites the stored row and callback.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.RecycleBinAdapter;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.RecycleReductionBean;
import com.pelraria.busniess.ocr.contract.view.RecycleBinView;
import com.pelraria.busniess.ocr.model.DocumentModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.common.view.xrecycleview.XRecyclerView;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycleBinActivity extends BaseActivity implements RecycleBinView {
    XRecyclerView recyclerview;
    View cl_root_layout;
    FrameLayout layout_empty;
    TextView tvMemberState;
    DocumentModel presenter;
    ImageView iv_back;
    private List<DirectoryBean> directoryList;
    RecycleBinAdapter adapter;
    int state = 0;
    /**
     * Row waiting for a restore or delete result. It is set by restoreDirectory or deleteDirectory
     * and removed from directoryList on success.
     */
    private DirectoryBean selectedDirectory;
    /**
     * Adapter callback for that row. Both success handlers do nothing while it is null.
     */
    private RecycleBinAdapter.Callback pendingCallback;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, RecycleBinActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar colour needs API 21 and light status bar icons need API 23, hence the
        // separate guards.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ocr_recyclebin);
        ButterKnife.bind(this);
        // From KitKat the root is padded by the status bar height, so the content starts below
        // that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        } else {
            cl_root_layout.setPadding(0, 0, 0, 0);
        }
        // initViews must run first, because loadData and bindListeners use the presenter and
        // adapter it creates.
        initViews();
        loadData();
        bindListeners();
        EventLogger.logPageEvent("100016", "", "show");
    }

    private void initViews() {
        // The VIP entry is hidden once the OCR config reports the limit exceeded.
        tvMemberState.setVisibility(OcrConfigModel.getInstance().isLimitExceeded() ? View.GONE : View.VISIBLE);
        presenter = new DocumentModel(this, this);
        adapter = new RecycleBinAdapter(this, recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
    }

    private void loadData() {
        // The bin shows one full list, so paging and pull-to-refresh are off. showDirectories
        // still ends any refresh state.
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(false);
        presenter.refresh();
    }

    private void bindListeners() {
        adapter.setOnReductionClickListener((item, callback) -> restoreDirectory(item, callback));
        adapter.setOnDelClickListener((item, callback) -> deleteDirectory(item, callback));
    }

    /**
     * Restore path. The row and callback are stored before the request so that onRestoreSuccess
     * can act on them, and the request goes through presenter.deleteDocument.
     */
    private void restoreDirectory(DirectoryBean bean, RecycleBinAdapter.Callback callback) {
        if (presenter != null) {
            selectedDirectory = bean;
            pendingCallback = callback;
            presenter.deleteDocument(bean);
        }
    }

    /**
     * Same bookkeeping as restoreDirectory, but the request goes through presenter.removeDocument.
     */
    private void deleteDirectory(DirectoryBean bean, RecycleBinAdapter.Callback callback) {
        if (presenter != null) {
            selectedDirectory = bean;
            pendingCallback = callback;
            presenter.removeDocument(bean);
        }
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_member_state:
                // Logs the click, then opens the VIP centre web page titled with s_vip_center.
                EventLogger.logPageEvent("100016", "3", "click");
                H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the "show" event logged in onCreate. unbind then clears the bound view
        // fields.
        EventLogger.logPageEvent("100016", "", "close");
        ButterKnife.unbind(this);
    }

    @Override
    public void showDirectories(List<DirectoryBean> rows) {
        // Null and empty rows both show the empty layout and clear the adapter. In that case
        // directoryList keeps whatever it held before.
        if (rows == null || rows.size() == 0) {
            if (layout_empty != null) {
                layout_empty.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.setData(null);
            }
        } else {
            // Rows are copied into a new list, which the success handlers later remove from. The
            // adapter receives rows itself.
            directoryList = new ArrayList<>();
            directoryList.addAll(rows);
            if (adapter != null) {
                adapter.setData(rows);
            }
            if (layout_empty != null) {
                layout_empty.setVisibility(View.GONE);
            }
        }
        // With paging disabled, the list is always marked as having no more items, and any refresh
        // indicator is stopped.
        if (recyclerview != null) {
            recyclerview.setNoMore(true);
            recyclerview.refreshComplete();
        }
    }

    @Override
    public void onFailure(String method, String exception) {
        // 空实现，什么也不做
    }

    @Override
    public void onRestoreSuccess(RecycleReductionBean bean) {
        // Ignored when no row action is pending. Otherwise the adapter callback runs, 45 is posted
        // on AppEventBus, and the row leaves the local list before showDirectories redraws. For
        // example, removing the only remaining row passes an empty list, which shows the empty
        // layout.
        if (pendingCallback != null) {
            pendingCallback.onSuccess();
            AppEventBus.getInstance().post(45);
            ToastUtils2.showText(getString(R.string.restored_successfully));
            directoryList.remove(selectedDirectory);
            showDirectories(directoryList);
        }
    }

    @Override
    public void onDeleteSuccess() {
        // Same flow as onRestoreSuccess, without the bus post.
        if (pendingCallback != null) {
            pendingCallback.onSuccess();
            ToastUtils2.showText(getString(R.string.successfully_deleted));
            directoryList.remove(selectedDirectory);
            showDirectories(directoryList);
        }
    }
}
