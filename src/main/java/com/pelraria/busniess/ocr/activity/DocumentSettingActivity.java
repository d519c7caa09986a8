/*
 * Lets the user choose page-number, page-type and page-size options for one document, identified
 * by the ID and name in the launch extras. DocumentSettingPresenter loads those values and holds
 * the three option lists; the three adapters display them, and the click handlers pass tapped
 * positions back to the presenter. Every change is gated: a logged-out user is sent to login and a
 * non-VIP user to the VIP center web page. The finish button asks the presenter to save and
 * returns RESULT_OK, and the activity observes AppEventBus so the VIP badges on the three labels
 * can be refreshed while it is open.
 */
package com.pelraria.busniess.ocr.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaritor.login.activity.LoginOcrActivity;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.PageNumberAdapter;
import com.pelraria.busniess.ocr.adapter.PageSizeAdapter;
import com.pelraria.busniess.ocr.adapter.PageTypeAdapter;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.presenter.DocumentSettingPresenter;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.Observable;
import java.util.Observer;

public class DocumentSettingActivity extends BaseActivity implements Observer {

    private String documentId;
    private String documentName;
    private DocumentSettingPresenter presenter;

    RecyclerView rv_number_type;
    RecyclerView rv_page_type;
    RecyclerView rv_page_size;
    View cl_root_layout;
    TextView tv_pdf_num;
    TextView mTvPDFOrientation;
    TextView mTvPDFSize;

    private PageNumberAdapter pageNumberAdapter;
    private PageTypeAdapter pageTypeAdapter;
    private PageSizeAdapter pageSizeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_document_setting);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 19) {
            cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            cl_root_layout.setPadding(0, 0, 0, 0);
        }
        // Registered here and removed in onDestroy; java.util.Observable keeps a strong reference
        // to each observer, so skipping the removal would keep the destroyed activity reachable.
        AppEventBus.getInstance().addObserver(this);
        // The presenter must exist before initAdapters, which reads its numbers, types and sizes
        // lists.
        initPresenter();
        initAdapters();
        // All events on this page use the ID 100033: an empty code with show here and close in
        // onDestroy, codes 1, 3 and 4 for taps on the three lists, 2 for a VIP redirect and 5 for
        // finish.
        EventLogger.logPageEvent("100033", "", "show");
    }

    private void initPresenter() {
        documentId = getIntent().getStringExtra("data_document_id");
        documentName = getIntent().getStringExtra("data_document_name");
        presenter = new DocumentSettingPresenter(this);
        presenter.load(documentId, documentName);
    }

    private void initAdapters() {
        pageNumberAdapter = new PageNumberAdapter(this);
        pageNumberAdapter.setOnItemClickListener(this::onPageNumberClicked);
        // Number options sit in a four-column grid, types in a horizontal row, sizes in a
        // two-column grid.
        rv_number_type.setLayoutManager(new GridLayoutManager(this, 4));
        rv_number_type.setAdapter(pageNumberAdapter);
        pageNumberAdapter.setData(presenter.numbers);

        pageTypeAdapter = new PageTypeAdapter(this);
        pageTypeAdapter.setOnItemClickListener(this::onPageTypeClicked);
        rv_page_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_page_type.setAdapter(pageTypeAdapter);
        pageTypeAdapter.setData(presenter.types);

        pageSizeAdapter = new PageSizeAdapter(this);
        pageSizeAdapter.setOnItemClickListener(this::onPageSizeClicked);
        rv_page_size.setLayoutManager(new GridLayoutManager(this, 2));
        rv_page_size.setAdapter(pageSizeAdapter);
        pageSizeAdapter.setData(presenter.sizes);
        // Badges are set once here after the lists are ready, and again on each membership refresh
        // event.
        refreshVipIcons();
    }

    /**
     * Checks run in order: a missing presenter or adapter ignores the tap, then the tap is logged,
     * then login, then VIP; only a logged-in VIP reaches selectPageNumber. notifyDataSetChanged
     * redraws every row so the grid reflects whatever the presenter now marks as selected.
     */
    private void onPageNumberClicked(BaseQuickAdapter adapter, View view, int position) {
        if (presenter == null || pageNumberAdapter == null) {
            return;
        }
        EventLogger.logPageEvent("100033", "1", "click");
        if (!LoginState.isLogin()) {
            LoginOcrActivity.start(this);
            return;
        }
        if (!MemberModel.getInstance().isVip()) {
            EventLogger.logPageEvent("100033", "2", "click");
            H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
            return;
        }
        presenter.selectPageNumber(position);
        pageNumberAdapter.notifyDataSetChanged();
    }

    /**
     * Same gate as onPageNumberClicked, logged with code 3, ending in selectPageType.
     */
    private void onPageTypeClicked(BaseQuickAdapter adapter, View view, int position) {
        if (presenter == null || pageTypeAdapter == null) {
            return;
        }
        EventLogger.logPageEvent("100033", "3", "click");
        if (!LoginState.isLogin()) {
            LoginOcrActivity.start(this);
            return;
        }
        if (!MemberModel.getInstance().isVip()) {
            EventLogger.logPageEvent("100033", "2", "click");
            H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
            return;
        }
        presenter.selectPageType(position);
        pageTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Same gate again, logged with code 4, ending in selectPageSize.
     */
    private void onPageSizeClicked(BaseQuickAdapter adapter, View view, int position) {
        if (presenter == null || pageSizeAdapter == null) {
            return;
        }
        EventLogger.logPageEvent("100033", "4", "click");
        if (!LoginState.isLogin()) {
            LoginOcrActivity.start(this);
            return;
        }
        if (!MemberModel.getInstance().isVip()) {
            EventLogger.logPageEvent("100033", "2", "click");
            H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
            return;
        }
        presenter.selectPageSize(position);
        pageSizeAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one 15 by 12 dp badge and puts it at the right end of each of the three labels for
     * non-VIP users; for VIP users the right drawable is set to null, which removes a badge shown
     * earlier. The null checks skip labels that are not bound.
     */
    private void refreshVipIcons() {
        Drawable vipDrawable = ResourceUtils.getScaledDrawable(R.drawable.ic_corner_vip, DensityUtils.dipToPx(15), DensityUtils.dipToPx(12));
        if (tv_pdf_num != null) {
            tv_pdf_num.setCompoundDrawables(null, null, MemberModel.getInstance().isVip() ? null :
                    vipDrawable, null);
        }
        if (mTvPDFOrientation != null) {
            mTvPDFOrientation.setCompoundDrawables(null, null, MemberModel.getInstance().isVip() ? null : vipDrawable, null);
        }
        if (mTvPDFSize != null) {
            mTvPDFSize.setCompoundDrawables(null, null, MemberModel.getInstance().isVip() ? null : vipDrawable, null);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_finish: {
                if (presenter != null) {
                    presenter.save();
                }
                EventLogger.logPageEvent("100033", "5", "click");
                // setResult must come before finish for the caller to receive RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            }
        }
    }

    /**
     * Teardown order: log close, release the presenter, stop observing the bus, then unbind, which
     * nulls the view fields, before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        EventLogger.logPageEvent("100033", "", "close");
        if (presenter != null) {
            presenter.release();
        }
        AppEventBus.getInstance().deleteObserver(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores anything that is not an AppEvent and every event type other than 51.
        if (arg instanceof AppEvent) {
            switch (((AppEvent) arg).getType()) {
                // 会员账户信息刷新
                case 51:
                    refreshVipIcons();
                    break;
            }
        }
    }
}
