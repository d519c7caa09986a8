/*
 * Shows the result of a picture-to-office conversion. initData copies the intent extras onto
 * ChangeOfficeResultViewModel and asks it to save the document. prepareData subscribes to
 * showDialog, so each true value shares the file at the view model's filePath. Back presses go to
 * the view model's homepage action instead of closing the screen.
 */
package com.quaritor.office.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.quaritor.album.PhotoUploadBean;
import com.quaritor.office.viewmodel.ChangeOfficeResultViewModel;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.share.ShareFacade;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.walkmonkey.databinding.ChangeOfficeResultBinding;

import java.io.File;

public class ChangeResultActivity extends BaseMVVMActivity<ChangeOfficeResultBinding, ChangeOfficeResultViewModel> {


    /**
     * Builds the extras for this screen; the keys match the ones initData reads back, and
     * photoUploadBean is stored as a Parcelable.
     */
    public static Bundle buildArguments(String docName, String docId, boolean isFormDetail,
                                        int selectedPositionChanged, String filePath, PhotoUploadBean photoUploadBean) {
        Bundle bundle = new Bundle();
        bundle.putString("data_document_id", docId);
        bundle.putString("data_document_name", docName);
        bundle.putBoolean("data_is_form_detail", isFormDetail);
        bundle.putInt("selectedPositionChanged", selectedPositionChanged);
        bundle.putInt("selectedPositionChanged", selectedPositionChanged);
        bundle.putString("file_path", filePath);
        bundle.putParcelable("photoUploadBean", photoUploadBean);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_office_result;
    }

    @Override
    public int getVariableId() {
        return 10;
    }

    @Override
    protected ChangeOfficeResultViewModel createViewModel() {
        return createViewModel4();
    }

    protected ChangeOfficeResultViewModel createViewModel4() {
        return getViewModel(ChangeOfficeResultViewModel.class);
    }

    @Override
    protected void prepareData() {
        viewModel.showDialog.observe(this, aBoolean -> shareExcel(aBoolean));
    }

    private void shareExcel(Boolean aBoolean) {
        // The click is tracked on every emission, including false or null, before the value is
        // checked.
        EventTracker.trackClick(AppEnv.getContext(), "pic_excel_edit_share", "click", "pic_excel");
        if (aBoolean != null && aBoolean) {
            // The path must be non-empty and point to an existing file; otherwise a toast reports
            // abnormal data instead of sharing.
            if (!StringUtils.isEmpty(viewModel.filePath) && new File(viewModel.filePath).exists()) {
                ShareFacade.shareFile(this, false, new File(viewModel.filePath));
            } else {
                ToastUtils2.showText(getString(R.string.abnormal_data));
            }
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Nothing is copied or saved when either the view model or the intent is missing.
        if (viewModel != null && intent != null) {
            // bean is null when the extra is absent, and it is passed to saveDocument as it is,
            // together with the raw id and name extras.
            PhotoUploadBean bean = intent.getParcelableExtra("photoUploadBean");
            viewModel.filePath = intent.getStringExtra("file_path");
            viewModel.name.set(intent.getStringExtra("data_document_name"));
            viewModel.isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
            viewModel.saveDocument(intent.getStringExtra("data_document_id"), intent.getStringExtra("data_document_name"), bean);
        }
    }

    @Override
    public void initBinding() {
        // The flag is ORed into the current visibility so flags already set are kept; the version
        // check limits this to Marshmallow and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 0x2000);
        }
        super.initBinding();
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        binding.titleBar.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes the activity directly; with no view model it
        // does nothing.
        if (viewModel != null) {
            viewModel.onHomepageClick(null);
        }
    }
}
