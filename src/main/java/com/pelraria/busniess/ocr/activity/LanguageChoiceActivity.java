/*
 * Shows a list of document languages from LanguageChoicePresenter, lets the user change the
 * selection by tapping rows, and returns the selected names as the activity result on confirm. The
 * incoming intent supplies the earlier selection and a flag saying whether the screen was opened
 * from an identity result. The selection is kept in the presenter, and the activity redraws the
 * whole adapter after each tap. refreshAdapter and setConfirmEnabled are public hooks for updating
 * the list and the confirm button.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.ocr.adapter.LanguageAdapter;
import com.pelraria.busniess.ocr.presenter.LanguageChoicePresenter;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;

public class LanguageChoiceActivity extends BaseActivity {
    RecyclerView recyclerview;
    TextView tv_confirm;
    View rootLayout;
    private LanguageAdapter adapter;
    private LanguageChoicePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // White navigation bar from API 21, and dark status bar icons from API 23.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_language_choice);

        ButterKnife.bind(this);
        if (rootLayout != null) {
            // Padding equal to the status bar height keeps the content below the bar.
            rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        initData();
        initRecyclerView();
    }

    private void initData() {
        ArrayList<String> selectedLanguages = getIntent().getStringArrayListExtra("data_document_language_list");
        boolean isFromIdentityResult = getIntent().getBooleanExtra("is_form_identity_result", false);
        // The adapter is filled from the presenter before loadLanguages receives the incoming
        // selection. Row taps are then handed to the presenter by position.
        presenter = new LanguageChoicePresenter(this);
        adapter = new LanguageAdapter();
        adapter.setNewData(presenter.getLanguages());
        presenter.loadLanguages(selectedLanguages);
        adapter.setOnItemClickListener(this::onItemClick);
        if (tv_confirm == null) {
            return;
        }
        // The flag only switches the confirm label between the re-identify text and the confirm
        // text.
        if (isFromIdentityResult) {
            tv_confirm.setText(getString(R.string.s_re_identification));
        } else {
            tv_confirm.setText(getString(R.string.s_confirm));
        }
        // When the incoming selection is non-empty, the confirm button starts disabled.
        // setConfirmEnabled is the only shown code that enables it again.
        if (selectedLanguages != null && !selectedLanguages.isEmpty()) {
            tv_confirm.setEnabled(false);
        }

    }

    /**
     * The presenter updates its selection by list position. The full notifyDataSetChanged then
     * redraws every row, because which rows changed is not tracked here.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (presenter != null) {
            presenter.selectLanguage(position);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                Intent intent = new Intent();
                // The result carries the selected names under the same key this screen reads on
                // entry, so a caller can pass them back in next time.
                intent.putStringArrayListExtra("data_document_language_list",
                        presenter.getSelectedNames());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public void setConfirmEnabled(boolean enabled) {
        if (tv_confirm != null) {
            tv_confirm.setEnabled(enabled);
        }
    }

    /**
     * Every finish, including back, plays the same exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.bottom_dialog_exit);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        // The presenter is released after unbinding and before the base class teardown.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
