/*
 * Bottom sheet that shares recognised text or exports it as a file. setOcrResult builds two
 * strings: plainText, shared directly while state is TYPE_TEXT, and pageText, which adds page
 * headings and is written to a txt or docx file in the cache directory. Export runs the write
 * through ThreadUtils2, waits for it on another thread, then posts back to the view to swap the
 * generating layout for the file-ready layout. After that the share and copy buttons act on the
 * file instead of the text. Word export first needs login and membership, and shows, closes and
 * taps are logged through EventLogger.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.bean.OcrTxtBean;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.util.DocUtils;
import com.pelraria.busniess.ocr.util.RotateAnimationUtils;
import com.pelraria.busniess.ocr.util.ToastUtil;
import com.pelraria.busniess.share.ShareHelper;
import com.pelraria.busniess.share.ShareInfo;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.walkmonkey.databinding.IdentifyShareSheetBottomDialogBinding;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

public class IdentifyShareBottomSheetDialog extends BottomSheetDialog {

    /**
     * Values for the state field; the share buttons only test for TYPE_TEXT, so any other value
     * makes them use filePath.
     */
    private int TYPE_TEXT = 0;
    private int TYPE_FILE = 1;
    private int STATE_READY = 2;
    private int state = TYPE_TEXT;

    /**
     * Picks which event code is logged when a generated file is shared; set by generateFile.
     */
    private boolean isTxt = true;
    private IdentifyShareSheetBottomDialogBinding binding;
    private RotateAnimation rotateAnimation;
    private String filePath = "";
    /**
     * Puts a per-second timestamp into the generated file name, so exports made in different
     * seconds get different paths.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private String plainText = "";
    private LoginListener loginListener;
    /**
     * Text written to exported files; unlike plainText it carries page headings when there are
     * several pages.
     */
    private String pageText = "";

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public IdentifyShareBottomSheetDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.identify_share_sheet_bottom_dialog, null, false);
        setContentView(binding.getRoot());
        // Tapping outside does not close the sheet, so an export in progress is not dropped by a
        // stray touch.
        setCanceledOnTouchOutside(false);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        binding.weChatButton.setOnClickListener(v -> onWeChatClick(context,v));
        binding.copyOrOpenButton.setOnClickListener(this::onCopyOrOpenClick);
        binding.exportWordButton.setOnClickListener(v -> onExportWordClick(context,v));
        binding.exportTxtButton.setOnClickListener(v -> onExportTxtClick(context,v));
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onWeChatClick(Context context, View v) {
        ShareHelper helper = new ShareHelper();
        // In text mode the plain text is shared; once an export has finished, the file at filePath
        // is shared instead.
        if (state == TYPE_TEXT) {
            ShareInfo bean = new ShareInfo();
            bean.setType(1);
            bean.setText(plainText);
            helper.share(v.getContext(), bean, "weChat");
            EventLogger.logPageEvent("100043", "1", "click");
        } else {
            ShareInfo bean = new ShareInfo();
            bean.setFile(new File(filePath));
            bean.setType(4);
            helper.share(context, bean, "weChat");
            if (isTxt) {
                EventLogger.logPageEvent("100043", "7", "click");
            } else {
                EventLogger.logPageEvent("100043", "4", "click");
            }
        }
        dismiss();
    }

    private void onCopyOrOpenClick(View v) {
        if (state == TYPE_TEXT) {
            ShareHelper.shareText(v.getContext(), plainText);
            EventLogger.logPageEvent("100043", "2", "click");
        } else {
            ShareHelper.shareFile(v.getContext(), new File(filePath));
            if (isTxt) {
                EventLogger.logPageEvent("100043", "8", "click");
            } else {
                EventLogger.logPageEvent("100043", "5", "click");
            }
        }
        dismiss();
    }

    private void onExportWordClick(Context context, View v) {
        // A logged-out user is handed to the login listener and nothing is exported; with no
        // listener set, the check falls through to the membership test.
        if (!AccountManager.getInstance(context).isLoggedIn() && loginListener!=null){
            loginListener.onLoginUser();
            return;
        }
        if (MemberModel.getInstance().isVip()) {
            exportWord(context);
            EventLogger.logPageEvent("100043", "3", "click");
        } else {
            // Non-members are sent to the membership page instead of exporting.
            H5Launcher.openWithTitle(context, ServerUrls.webViewUrl, false, context.getResources().getString(R.string.s_vip_center));
        }
    }

    private void onExportTxtClick(Context context, View v) {
        exportTxt(context);
        EventLogger.logPageEvent("100043", "6", "click");
    }

    //导出Word格式
    private void exportWord(Context context) {
        // The string resource combines the cache directory path plus a separator with the
        // timestamp into the full path, which generateFile and the share buttons then use.
        filePath = context.getResources().getString(R.string.to_world_file_name,
                context.getCacheDir().getAbsolutePath() + File.separator, dateFormat.format(new Date()));
        binding.generatingText.setText(getContext().getResources().getString(R.string.generating_word_file));
        generateFile(context, false);
    }

    //导出txt格式
    private void exportTxt(Context context) {
        filePath = context.getResources().getString(R.string.to_txt_file_name,
                context.getCacheDir().getAbsolutePath() + File.separator, dateFormat.format(new Date()));
        binding.generatingText.setText(getContext().getResources().getString(R.string.generating_txt_file));
        generateFile(context, true);
    }

    private void generateFile(Context context,boolean isTxt) {
        this.isTxt = isTxt;
        // Shows only the part after the last '/', e.g. a path ending in /cache/name.txt shows
        // name.txt.
        binding.fileNameText.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
        binding.generatingLayout.setVisibility(View.VISIBLE);
        rotateAnimation = RotateAnimationUtils.startRotation(binding.loadingIcon);
        Future<Boolean> future;
        // The write reads the current filePath and pageText fields, so both must be set before
        // submit is called.
        if (isTxt) {
            future = ThreadUtils2.submit(this::writeTxtFile);
        } else {
            future = ThreadUtils2.submit(this::writeWordFile);
        }
        // get() waits for the write to finish on a separate thread, so the ready layout appears
        // only after the write has returned true.
        new Thread(() -> {
            boolean written = false;
            Exception error = null;
            try {
                written = future.get();
            } catch (Exception e) {
                error = e;
            }
            final boolean success = written;
            final Exception failure = error;
            // Posting to the root view moves the layout changes back onto the UI thread.
            binding.getRoot().post(() -> {
                // Failure covers both an exception from the write or the wait and a write that
                // returned false; either way the dialog closes with a toast.
                if (failure == null && success) {
                    binding.generatingLayout.setVisibility(View.GONE);
                    binding.fileReadyLayout.setVisibility(View.VISIBLE);
                    binding.exportOptionsLayout.setVisibility(View.GONE);
                    binding.contentLayout.setBackgroundColor(Color.WHITE);
                } else {
                    dismiss();
                    ToastUtil.showToast(context, context.getString(R.string.change_fail));
                    if (failure != null) {
                        failure.printStackTrace();
                    }
                }
                // Set on both branches, so after any finished export the share buttons work with
                // filePath.
                state = STATE_READY;
            });
        }).start();
    }

    private Boolean writeTxtFile() throws Exception {
        return FileUtils.writeText(filePath, pageText);
    }

    private Boolean writeWordFile() throws Exception {
        return DocUtils.writeDocx(filePath, pageText);
    }

    @Override
    public void dismiss() {
        // Stops the loading spinner once the dialog closes; dismiss is reached from cancel, both
        // share buttons and a failed export.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        EventLogger.logPageEvent("100043", "", "close");
        super.dismiss();
    }

    /**
     * With more than one bean, each page in pageText begins with a numbered heading from
     * page_num_th, counted from 1; a single bean gets no heading. Each word entry ends with a
     * newline and each page adds one blank line, in both strings. E.g. two pages holding A and B
     * give plainText "A\n\nB\n\n", while pageText has heading 1, A, a blank line, heading 2, B and
     * a blank line.
     */
    public void setOcrResult(ArrayList<OcrImageTextInfoBean> beans) {
        StringBuilder sbResult = new StringBuilder();
        StringBuilder sbResultPage = new StringBuilder();
        for (int i = 0; i < beans.size(); i++) {
            OcrImageTextInfoBean ocrImageTextInfoBean = beans.get(i);
            if (beans.size() != 1) {
                sbResultPage.append(getContext().getResources()
                        .getString(R.string.page_num_th,
                        i + 1));
                sbResultPage.append("\n");
            }
            for (OcrImageToTextBean itemText : ocrImageTextInfoBean.getOcrImageToTexts()) {
                List<OcrTxtBean> ocrTxtList = itemText.getOcrTxtList();
                for (OcrTxtBean ocrTxtBean : ocrTxtList) {
                    sbResult.append(ocrTxtBean.getWords());
                    sbResult.append("\n");

                    sbResultPage.append(ocrTxtBean.getWords());
                    sbResultPage.append("\n");
                }
            }
            sbResult.append("\n");
            sbResultPage.append("\n");
        }
        plainText = sbResult.toString();
        pageText = sbResultPage.toString();
    }

    /**
     * Lets the host start a login flow when Word export is tapped by a logged-out user.
     */
    public interface LoginListener {
        void onLoginUser();
    }

    @Override
    public void show() {
        super.show();
        EventLogger.logPageEvent("100043", "", "show");
    }
}
