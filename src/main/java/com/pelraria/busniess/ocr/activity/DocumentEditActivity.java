/*
 * Shows the pages of one scanned document in a vertical list with a current-page label, and lets
 * the user rename, export, open settings or leave. onCreate binds the views and registers with
 * AppEventBus. Next, loadData hands the document list, id and name to EditDocumentPresenter and
 * fetches the page set from OcrSettings, and initViews then builds the adapter and the label.
 * Watermarking in the adapter and presenter is on only when the user is neither VIP nor limited.
 * For such a user, tapping an item offers a recharge dialog, and onResume recomputes the flags
 * after returning from it.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.EditDocumentAdapter;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.bean.PDFPageSet;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.presenter.EditDocumentPresenter;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class DocumentEditActivity extends BaseActivity implements Observer {

    TextView tv_name;
    TextView tv_position;
    RecyclerView recyclerview;
    View cl_root_layout;
    View iv_vip;

    private EditDocumentPresenter presenter;
    private EditDocumentAdapter adapter;
    /**
     * Page set for documentId; it is reloaded when the setting screen returns with request code
     * 100.
     */
    PDFPageSet document;
    private String documentId;
    private String documentName;
    /**
     * Time in milliseconds of the last accepted item click; clicks within 1000 ms of it are
     * dropped.
     */
    private long lastClickTime;
    /**
     * Set when the recharge page is opened from the VIP dialog, so that onResume recomputes the
     * watermark flags once on return.
     */
    private boolean waitingForVipReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a white navigation bar on API 21 and above, and on API 23 and above ORs the light
        // status bar flag into the existing flags.
        if(Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The order matters: the layout must be set before ButterKnife.bind fills the fields, and
        // loadData must create the presenter before initViews reads its documents.
        setContentView(R.layout.activity_edit_document);
        ButterKnife.bind(this);
        cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0 , 0);
        // Registered here and removed in onDestroy; update then receives every bus event and
        // filters them itself.
        AppEventBus.getInstance().addObserver(this);
        loadData();
        initViews();

        EventLogger.logPageEvent("100031","","show");
    }

    @SuppressWarnings("unchecked")
    private void loadData() {
        // The list is raw-typed, which is what the unchecked suppression on this method covers.
        ArrayList documents = getIntent().getParcelableArrayListExtra("data_document_list");
        documentId = getIntent().getStringExtra("data_document_id");
        documentName = getIntent().getStringExtra("data_document_name");
        presenter = new EditDocumentPresenter(this);
        presenter.setDocuments(documents, documentId, documentName);
        document = OcrSettings.getPdfPageSet(documentId);
    }

    private void initViews() {
        adapter = new EditDocumentAdapter(this);
        adapter.setPageSet(document);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Only scroll state changes update the label, so it refreshes as a scroll starts, settles
        // or stops rather than on every scrolled pixel.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Returns without work when there is no presenter, the list is empty, or the label
                // has already been cleared by unbind in onDestroy.
                if (presenter == null || presenter.getDocuments() == null || presenter.getDocuments().isEmpty() || tv_position == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // findLastVisibleItemPosition gives -1 when nothing is visible. That value, and 0,
                // are both shown as 1. For example, last visible index 3 of 10 shows "4/10".
                if (lastVisibleItemPosition < 0) {
                    lastVisibleItemPosition = 0;
                }
                tv_position.setText((lastVisibleItemPosition + 1) + "/" + presenter.getDocuments().size());
            }
        });
        recyclerview.setAdapter(adapter);
        adapter.setItems(presenter.getDocuments());

        // Before any scroll the label shows page 1, for example "1/5" for five pages.
        tv_position.setText("1/" + presenter.getDocuments().size());
        if (tv_name != null) {
            tv_name.setText(documentName);
        }
        if (adapter != null) {
            // The watermark and the presenter's PDF flag share one rule: enabled only for a user
            // who is not VIP and not limited.
            adapter.setWatermarkEnabled(!MemberModel.getInstance().isVip() && !OcrConfigModel.getInstance().isLimited());
        }
        if (presenter != null) {
            presenter.setPdfFlag(!MemberModel.getInstance().isVip() && !OcrConfigModel.getInstance().isLimited());
        }
        if (iv_vip != null) {
            // The VIP icon is shown only to non-VIP users, and update repeats this check on type
            // 51 events.
            iv_vip.setVisibility(MemberModel.getInstance().isVip() ? View.GONE : View.VISIBLE);
        }
    }

    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A click within 1000 ms of the last accepted one is dropped before anything is logged;
        // for example, a click at 1500 ms after one accepted at 1000 ms is ignored.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        EventLogger.logPageEvent("100049","","click");
        lastClickTime = System.currentTimeMillis();
        // Users under the watermark rule get the recharge dialog instead of the animation, and
        // lastClickTime is already updated for them.
        if (!MemberModel.getInstance().isVip() && !OcrConfigModel.getInstance().isLimited()) {
            showVipDialog();
            return;
        }
        this.adapter.startWatermarkAnimations();
        // After 500 ms, refreshEditState turns watermarking off, giving the watermark animations
        // time to start first.
        recyclerview.postDelayed(this::refreshEditState, 500L);
    }

    private void refreshEditState() {
        // The rule is checked again when the delayed call runs, so a user who no longer qualifies
        // keeps the watermark.
        if (!MemberModel.getInstance().isVip() && !OcrConfigModel.getInstance().isLimited()) {
            return;
        }
        if (adapter != null) {
            adapter.setWatermarkEnabled(false);
        }
        if (presenter != null) {
            presenter.setPdfFlag(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resumes after the dialog's recharge button recompute the flags, and the flag is
        // cleared first so this happens once per trip.
        if (waitingForVipReturn) {
            waitingForVipReturn = false;
            if (adapter != null) {
                adapter.setWatermarkEnabled(!MemberModel.getInstance().isVip() && !OcrConfigModel.getInstance().isLimited());
            }
            if (presenter != null) {
                presenter.setPdfFlag(!MemberModel.getInstance().isVip() && !OcrConfigModel.getInstance().isLimited());
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_setting:
            case R.id.tv_setting:
                // Request code 100 is the value onActivityResult checks to reload the page set.
                Intent settingIntent = new Intent(this, DocumentSettingActivity.class);
                settingIntent.putExtra("data_document_id", documentId);
                settingIntent.putExtra("data_document_name", documentName);
                startActivityForResult(settingIntent, 100);
                break;
            case R.id.iv_share:
            case R.id.tv_share:
                EventLogger.logPageEvent("100031","1","click");
                presenter.exportDocuments();
                break;
            case R.id.tv_name:
                EventLogger.logPageEvent("100031","2","click");
                presenter.showRenameDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and the bus observer removed before unbinding, so the bus
        // stops calling update once teardown begins.
        EventLogger.logPageEvent("100031","","close");
        if (presenter != null) {
            presenter.release();
        }
        AppEventBus.getInstance().deleteObserver(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only AppEvent values are handled. Type 41 carrying an EditNotifyBean renames the
        // document, and type 51 refreshes the VIP icon.
        if (!(arg instanceof AppEvent)) {
            return;
        }
        AppEvent appEvent = (AppEvent) arg;
        if (appEvent.getType() == 41) {
            if (appEvent.getData() instanceof EditNotifyBean) {
                EditNotifyBean editNotifyBean = (EditNotifyBean) appEvent.getData();
                // Events for other documents are skipped by comparing dcId with documentId;
                // TextUtils.equals also treats two nulls as equal.
                if (editNotifyBean != null && TextUtils.equals(documentId, editNotifyBean.dcId)) {
                    documentName = editNotifyBean.newFileName;
                    if (tv_name != null) {
                        tv_name.setText(documentName);
                    }
                    if (presenter != null) {
                        presenter.setPdfName(documentName);
                    }
                    if (adapter != null) {
                        // After the rename, every list item is redrawn.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (appEvent.getType() == 51) {
            if (iv_vip != null) {
                iv_vip.setVisibility(MemberModel.getInstance().isVip() ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page set reloads for request code 100 whatever resultCode is, so it refreshes even
        // when the setting screen returns no result.
        if (requestCode == 100) {
            document = OcrSettings.getPdfPageSet(documentId);
            if (adapter != null) {
                adapter.setPageSet(document);
            }
        }
    }

    private void showVipDialog() {
        new CommonDialog.Builder(this)
                .setup()
                .setTitleVisibility(8)
                .setMessage(getString(R.string.c_dialog_tip))
                .setRightText(getString(R.string.c_recharge_immediately))
                .setLeftText(getString(R.string.cancel))
                .setButtonListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onRightClick() {
                        // Set before opening the VIP centre page so the next onResume recomputes
                        // the watermark and PDF flags.
                        waitingForVipReturn = true;
                        H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
                    }

                    @Override
                    public void onLeftClick() {
                    }
                })
                .show();
    }
}
