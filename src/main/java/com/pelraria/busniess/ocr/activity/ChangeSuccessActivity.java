/*
 * Result screen shown after a document conversion. It reads the output path and a type code from
 * the intent, fills the view model with the file's name, extension and path, and picks an icon
 * from the type. The open button hands the file to another app through a VIEW intent. Share checks
 * that the file exists on an IO thread and shares it on the main thread. The rename icon, the
 * file-name text and the rename button all open one rename dialog whose result goes to the view
 * model.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.dialog.RenameDialog;
import com.pelraria.busniess.ocr.util.MimeTypeUtils;
import com.pelraria.busniess.ocr.util.UriUtils;
import com.pelraria.busniess.ocr.viewmodel.DocChangeSuccessViewModel;
import com.pelraria.busniess.share.ShareFacade;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.walkmonkey.databinding.ActivityDocChangeSuccessBinding;

import java.io.File;

import rx.Observable;

public class ChangeSuccessActivity extends BaseMVVMActivity {

    /**
     * One listener instance serves all three rename targets, so every one of them behaves the
     * same.
     */
    private View.OnClickListener renameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ChangeSuccessActivity.this.onRenameClick(view);
        }
    };

    /**
     * Fetches the view model of type DocChangeSuccessViewModel; createViewModel returns the same
     * object.
     */
    protected DocChangeSuccessViewModel getViewModel() {
        return (DocChangeSuccessViewModel) getViewModel(DocChangeSuccessViewModel.class);
    }

    @Override
    public int getVariableId() {
        // Fixed id that the base class requests through this override.
        return 16;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_change_success;
    }

    @Override
    protected BaseViewModel createViewModel() {
        return getViewModel();
    }

    @Override
    protected void prepareData() {
        ((ActivityDocChangeSuccessBinding) this.binding).openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeSuccessActivity.this.onOpenClick(view);
            }
        });
        ((ActivityDocChangeSuccessBinding) this.binding).shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeSuccessActivity.this.onShareClick(view);
            }
        });
        ((ActivityDocChangeSuccessBinding) this.binding).renameIcon.setOnClickListener(this.renameClickListener);
        ((ActivityDocChangeSuccessBinding) this.binding).fileNameText.setOnClickListener(this.renameClickListener);
        ((ActivityDocChangeSuccessBinding) this.binding).renameButton.setOnClickListener(this.renameClickListener);
    }

    /**
     * Builds extras with the same keys initData reads. For example, createArguments(5, path) later
     * yields the excel icon, and the file name is taken from path.
     */
    public static Bundle createArguments(int searchType, String filePath) {
        Bundle arguments = new Bundle();
        arguments.putString("pdf_path", filePath);
        arguments.putInt("data_search_type", searchType);
        return arguments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivityDocChangeSuccessBinding) this.binding).titleBar.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
    }

    @Override
    public void initBinding() {
        if (Build.VERSION.SDK_INT >= 23) {
            // dark status bar icons on a light background
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 8192);
        }
        super.initBinding();
    }

    @Override
    public void initData() {
        String filePath = getIntent().getStringExtra("pdf_path");
        // The extension is the text after the last dot, so "report.xlsx" gives "xlsx". A name with
        // no dot gives lastIndexOf = -1, and the whole name is used.
        String fileName = FileUtils.getFileName(filePath);
        ((DocChangeSuccessViewModel) this.viewModel).fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
        ((DocChangeSuccessViewModel) this.viewModel).filePath = filePath;
        ((DocChangeSuccessViewModel) this.viewModel).fileName.set(fileName);
        // Icon by type: 4 gives word, 5 excel, 6 ppt, and 7, 8 or 9 pdf. Any other code, including
        // the default 0 when the extra is absent, leaves iconRes unchanged.
        int type = getIntent().getIntExtra("data_search_type", 0);
        if (type != 4) {
            if (type != 5) {
                if (type != 6) {
                    if (type == 7 || type == 8 || type == 9) {
                        ((DocChangeSuccessViewModel) this.viewModel).iconRes.set(R.drawable.ic_change_pdf);
                        return;
                    }
                    return;
                }
                ((DocChangeSuccessViewModel) this.viewModel).iconRes.set(R.drawable.ic_change_ppt);
                return;
            }
            ((DocChangeSuccessViewModel) this.viewModel).iconRes.set(R.drawable.ic_change_excel);
            return;
        }
        ((DocChangeSuccessViewModel) this.viewModel).iconRes.set(R.drawable.ic_change_word);
    }

    private void onOpenClick(View v) {
        openFile();
    }

    private void onShareClick(View v) {
        share();
    }

    private void onRenameClick(View view) {
        showRenameDialog();
    }

    private void showRenameDialog() {
        // The dialog's confirmed name goes to the view model, which performs the rename.
        new RenameDialog.Builder(this).build().setOnConfirmListener(name -> ChangeSuccessActivity.this.renameFile(name)).showDialog();
    }

    private void renameFile(String name) {
        ((DocChangeSuccessViewModel) this.viewModel).rename(name);
    }

    private void openFile() {
        // Does nothing when there is no view model, the path is empty, or the file no longer
        // exists.
        if (this.viewModel != null && !StringUtils.isEmpty(((DocChangeSuccessViewModel) this.viewModel).filePath)) {
            File file = new File(((DocChangeSuccessViewModel) this.viewModel).filePath);
            if (file.exists()) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addFlags(268435456);
                // A failure while building the URI, resolving the MIME type or starting the
                // activity, for example when no installed app can open the file, shows the no-app
                // toast instead.
                try {
                    intent.setDataAndType(UriUtils.getFileUri(this, file), MimeTypeUtils.getMimeType(file));
                    intent.addFlags(1);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils2.showText(getString(R.string.s_no_open_app));
                }
            }
        }
    }

    private void share() {
        // Passes false for isPic, so the file is shared as a document.
        loadAndShare(false);
    }

    // looks up the file, then shares it if it exists
    private void loadAndShare(final boolean isPic) {
        Observable.just(((DocChangeSuccessViewModel) this.viewModel).filePath)
                .map(path -> toExistingFile(path))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((rx.functions.Action1<File>) file -> ChangeSuccessActivity.this.shareFile(isPic, file));
    }

    /**
     * Returns null for an empty path or a file missing on disk.
     */
    private static File toExistingFile(String filePath) {
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    private void shareFile(boolean isPic, File file) {
        // A null result, meaning the path was empty or the file was missing, skips sharing without
        // any message.
        if (file != null) {
            ShareFacade.shareFile(this, isPic, file);
        }
    }
}
