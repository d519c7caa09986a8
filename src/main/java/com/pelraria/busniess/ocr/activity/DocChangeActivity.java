/*
 * Runs one document conversion screen. start packs a path, a conversion type and a file name into
 * the launch bundle. initData reads them back and configures the DocChangeViewModel, and
 * prepareData wires the views to the model's LiveData. The type chooses the source and target
 * codes, output folder, extension, icon and title. The back key and the back icon lead to the same
 * choice: if the model says a conversion is running, a confirm dialog appears, and confirming
 * cancels the change before finishing; otherwise the screen closes at once.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.quaritor.docchange.DocChangeAnimator;
import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.viewmodel.DocChangeViewModel;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.walkmonkey.databinding.ActivityDocChangeBinding;

public class DocChangeActivity extends BaseMVVMActivity {

    @Override
    public void initBinding() {
        // On API 23 and above, the light status bar flag is OR-ed into the decor view's current
        // flags so the flags already set stay in place, and this happens before super.initBinding
        // runs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.initBinding();
    }

    /**
     * These extra keys must match the ones initData reads; there the type is read as an int and
     * falls back to 0 when missing.
     */
    public static void start(Context context, int type, String path, String fileName) {
        Bundle bundle = new Bundle();
        bundle.putString("pdf_path", path);
        bundle.putInt("data_search_type", type);
        bundle.putString("data_document_name", fileName);
        ActivityUtils.startActivity(context, DocChangeActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is read only after super.onCreate has run, and the top padding equal to the
        // status bar height keeps content below the status bar.
        super.onCreate(savedInstanceState);
        ((ActivityDocChangeBinding) binding).rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected BaseViewModel createViewModel() {
        // Delegates to the typed accessor so the base class receives a DocChangeViewModel.
        return getViewModel();
    }

    protected DocChangeViewModel getViewModel() {
        return (DocChangeViewModel) getViewModel(DocChangeViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_change;
    }

    @Override
    public int getVariableId() {
        return 3;
    }

    @Override
    public void initData() {
        // These values come from the extras written by start; a missing name leaves subtitleText
        // null and leaves baseFileName untouched.
        String pdf_path = getIntent().getStringExtra("pdf_path");
        String file_name = getIntent().getStringExtra("data_document_name");
        int type = getIntent().getIntExtra("data_search_type", 0);

        ((DocChangeViewModel) viewModel).localPath = pdf_path;
        ((DocChangeViewModel) viewModel).subtitleText.set(file_name);
        ((DocChangeViewModel) viewModel).docIndex = type;

        // For example, "report.v2.pdf" becomes "report.v2", and "notes", which has no dot, stays
        // "notes".
        if (file_name != null) {
            // strip the extension when there is one
            int dotIndex = file_name.lastIndexOf(".");
            ((DocChangeViewModel) viewModel).baseFileName = dotIndex >= 0 ? file_name.substring(0, dotIndex) : file_name;
        }
        String title = "";
        // Types 4, 5 and 6 use a PDF icon with source 1 and targets 3, 1 and 5. Types 7, 8 and 9
        // use source 2 and targets 8, 9 and 10, and all three write to the PDF folder. Type 2 sets
        // only the title. Any other value leaves the title empty and the model fields as they
        // were.
        switch (type) {
            case 4:
                ((DocChangeViewModel) viewModel).iconRes.set(R.drawable.ic_change_h_pdf_1);
                ((DocChangeViewModel) viewModel).sourceType = 1;
                ((DocChangeViewModel) viewModel).targetType = 3;
                ((DocChangeViewModel) viewModel).dirName = "Word";
                ((DocChangeViewModel) viewModel).extension = "docx";
                title = getString(R.string.tool_pdf_to_word);
                break;
            case 5:
                ((DocChangeViewModel) viewModel).iconRes.set(R.drawable.ic_change_h_pdf_1);
                ((DocChangeViewModel) viewModel).sourceType = 1;
                ((DocChangeViewModel) viewModel).targetType = 1;
                ((DocChangeViewModel) viewModel).extension = "xlsx";
                ((DocChangeViewModel) viewModel).dirName = "Excel";
                title = getString(R.string.tool_pdf_to_excel);
                break;
            case 6:
                ((DocChangeViewModel) viewModel).iconRes.set(R.drawable.ic_change_h_pdf_1);
                ((DocChangeViewModel) viewModel).sourceType = 1;
                ((DocChangeViewModel) viewModel).targetType = 5;
                title = getString(R.string.tool_pdf_to_ppt);
                ((DocChangeViewModel) viewModel).extension = "ppt";
                ((DocChangeViewModel) viewModel).dirName = "PPT";
                break;
            case 7:
                ((DocChangeViewModel) viewModel).iconRes.set(R.drawable.ic_change_h_word_1);
                ((DocChangeViewModel) viewModel).sourceType = 2;
                ((DocChangeViewModel) viewModel).targetType = 8;
                ((DocChangeViewModel) viewModel).dirName = "PDF";
                ((DocChangeViewModel) viewModel).extension = "pdf";
                title = getString(R.string.tool_word_to_pdf);
                break;
            case 8:
                ((DocChangeViewModel) viewModel).iconRes.set(R.drawable.ic_change_h_xls_1);
                ((DocChangeViewModel) viewModel).sourceType = 2;
                ((DocChangeViewModel) viewModel).targetType = 9;
                ((DocChangeViewModel) viewModel).dirName = "PDF";
                ((DocChangeViewModel) viewModel).extension = "pdf";
                title = getString(R.string.tool_excel_to_pdf);
                break;
            case 9:
                ((DocChangeViewModel) viewModel).iconRes.set(R.drawable.ic_change_h_ppt_1);
                ((DocChangeViewModel) viewModel).sourceType = 2;
                ((DocChangeViewModel) viewModel).targetType = 10;
                ((DocChangeViewModel) viewModel).dirName = "PDF";
                ((DocChangeViewModel) viewModel).extension = "pdf";
                title = getString(R.string.tool_ppt_to_pdf);
                break;
            case 2:
                title = getString(R.string.s_psf_change_long);
                break;
        }
        ((DocChangeViewModel) viewModel).titleText.set(title);
    }

    @Override
    protected void prepareData() {
        ((ActivityDocChangeBinding) binding).ivBack.setOnClickListener(this::onCloseClicked);
        ((DocChangeViewModel) viewModel).historyRequest.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                // Null and false both fall through, so only true starts the close logic.
                if (flag != null && flag) {
                    // While a conversion is running, leaving needs confirmation; otherwise the
                    // screen finishes straight away.
                    if (((DocChangeViewModel) viewModel).changing) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                }
            }
        });

        ((DocChangeViewModel) viewModel).changingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                if (flag != null && flag) {
                    // Each true value starts a fly animation from animStartView toward
                    // animEndView; false is ignored.
                    DocChangeAnimator.startFlyAnimation(DocChangeActivity.this,
                            ((ActivityDocChangeBinding) binding).animStartView,
                            ((ActivityDocChangeBinding) binding).animEndView);
                }
            }
        });

        ((DocChangeViewModel) viewModel).errorMessage.observe(this, this::onLoadingRequested);
    }

    private void onCloseClicked(View view) {
        if (((DocChangeViewModel) viewModel).changing) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void onLoadingRequested(String changeText) {
        // Returns early when isActivityInvalid reports true, so no toast is shown for a screen in
        // that state.
        if (isActivityInvalid()) {
            return;
        }
        if (!StringUtils.isEmpty(changeText)) {
            ToastUtils2.showText(changeText);
        }
    }

    /**
     * The back key goes through historyRequest instead of the default finish, so it passes the
     * same running-conversion check as the observer in prepareData.
     */
    @Override
    public void onBackPressed() {
        ((DocChangeViewModel) viewModel).historyRequest.setValue(true);
    }

    /**
     * The message depends on the model's uploaded flag. Only the right button has an action, and
     * the left button's listener is not overridden here.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this)
                .setup()
                .setTitle(getString(R.string.s_tips))
                .setMessage(getString(((DocChangeViewModel) viewModel).uploaded ? R.string.s_cancel_change_back : R.string.s_cancel_change))
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.s_confirm_2))
                .setButtonListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onRightClick() {
                        ((DocChangeViewModel) viewModel).cancelChange();
                        // cancelChange runs before finish, so the model is told to stop while the
                        // activity still exists.
                        finish();
                    }
                }).show();
    }
}
