/*
 * Shares a set of scanned pages either as one PDF or as one long JPEG stitched from up to 20 page
 * images. The caller first fills the presenter with setDocuments, which also supplies the output
 * file name and the directory whose PDF page settings apply, and may set withFilter; share then
 * picks the path. Each path shows the activity's loading view before the asynchronous work and
 * dismisses it in every callback branch. Image sharing of more than 20 pages first asks for
 * confirmation through a dialog.
 */
package com.pelraria.busniess.ocr.presenter;

import android.graphics.Bitmap;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.PdfCreator;
import com.pelraria.busniess.ocr.util.image.ImageStitcher;
import com.pelraria.busniess.share.ShareFacade;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DocumentSharePresenter {

    private BaseActivity activity;

    /**
     * Pages to share; setDocuments appends to it, so repeated calls accumulate.
     */
    private ArrayList<DocumentDetailBean> documents;

    /**
     * Key for OcrSettings.getPdfPageSet; only used for PDF output.
     */
    private String directory;
    /**
     * Base name, without extension, for both the .jpg and the .pdf file.
     */
    private String fileName;
    /**
     * When true, the stitcher's captureView() result is passed to stitching, and the flag is
     * passed on to PdfCreator.
     */
    private boolean withFilter;

    private CommonDialog.Builder shareDialog;


    public DocumentSharePresenter(BaseActivity activity) {
        documents = new ArrayList<>();
        this.activity = activity;
    }


    /**
     * PDF sharing takes every page. Image sharing with more than 20 pages asks first: 25 pages
     * show the dialog and, on confirmation, only the first 20 are stitched. The shareFlag passed
     * down from here is always false.
     */
    public void share(boolean pdfShare) {
        if (documents == null || documents.isEmpty()) {
            ToastUtils2.showText(activity.getString(R.string.abnormal_data));
            return;
        }

        if (pdfShare) {
            sharePdf(documents, false);
        } else {
            if (documents.size() > 20) {
                showShareDialog(false);
            } else {
                shareAsImages(false);
            }
        }
    }

    /**
     * 以图片的形式进行分享
     */
    private void shareAsImages(boolean shareFlag) {
        if (documents == null || documents.isEmpty()) {
            ToastUtils2.showText(activity.getString(R.string.abnormal_data));
            return;
        }

        ArrayList<String> urlList = new ArrayList<>();
        for (DocumentDetailBean bean : documents) {
            // Uses imgUrl when it is set and falls back to filePath, so a page without a separate
            // image still contributes.
            urlList.add(StringUtils.isEmpty(bean.imgUrl) ? bean.filePath : bean.imgUrl);
            //最多向外分享20张图片
            if (urlList.size() >= 20) {
                // Stops once 20 paths are collected.
                break;
            }
        }
        shareImageList(urlList, shareFlag);
    }

    /**
     * 分享长图
     */
    private void shareImageList(List<String> pathList, final boolean shareFlag) {
        // Loading is shown before stitching; each callback branch dismisses it.
        activity.showLoading();
        ImageStitcher.getInstance(activity).stitchList(pathList, false, (withFilter ? ImageStitcher.getInstance(activity).captureView() : null), new ImageStitcher.StitchCallback() {

            @Override
            public void onSuccess(final Bitmap bitmap) {

                // The output file is created from the current date-time and fileName plus ".jpg".
                File jpgFile = DirUtil.createFile(OcrSettings.getCurrentDateTime(), fileName + ".jpg");
                try {
                    OutputStream stream = new FileOutputStream(jpgFile);
                    // Encodes as JPEG at quality 90.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_file_write_fail));
                    // On a write error, loading is dismissed on the main thread and nothing is
                    // shared.
                    ThreadUtils.runOnMainThread(() -> activity.dismissLoading());
                    return;
                }
                // Dismissal and the share call are posted to the main thread.
                ThreadUtils.runOnMainThread(() -> {
                    activity.dismissLoading();
                    ShareFacade.shareImage(activity, shareFlag, jpgFile);
                });
            }

            @Override
            public void onFailure() {
                activity.dismissLoading();
                ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_failed_create_file));
            }

            @Override
            public void onProgress(String path) {

            }
        });
    }

    /**
     * 分享Pdf
     */
    private void sharePdf(List<DocumentDetailBean> list, final boolean shareFlag) {
        // Unlike image sharing, every page goes into the PDF with no 20-page cap; paths use the
        // same imgUrl-then-filePath choice.
        ArrayList<String> pathList = new ArrayList<>();
        for (DocumentDetailBean bean : list) {
            pathList.add(StringUtils.isEmpty(bean.imgUrl) ? bean.filePath : bean.imgUrl);
        }
        PdfCreator.PdfCallback callback = new PdfCreator.PdfCallback() {
            @Override
            public void onSuccess(File pdfFile) {
                activity.dismissLoading();
                ShareFacade.shareFile(activity, shareFlag, pdfFile);
            }

            @Override
            public void onFailure() {
                activity.dismissLoading();
                ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_failed_create_file));
            }
        };

        activity.showLoading();

        // The PDF is named fileName plus ".pdf" and laid out with the page settings stored for
        // this directory.
        PdfCreator.createPdf(pathList, fileName + ".pdf", withFilter, OcrSettings.getPdfPageSet(directory), callback);
    }

    /**
     * Returns early while a dialog is already showing; only the right button continues, and it
     * shares the first 20 pages.
     */
    private void showShareDialog(final boolean shareFlag) {
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }
        shareDialog = new CommonDialog.Builder(activity)
                .create()
                .setTitle(activity.getString(R.string.s_tips))
                .setTips(activity.getString(R.string.s_share_tips))
                .setLeftText(activity.getString(R.string.s_no_share))
                .setRightText(activity.getString(R.string.s_continue_share))
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        shareAsImages(shareFlag);
                    }
                });
        shareDialog.showDialog();
    }


    /**
     * Creates the list lazily so callers never get null.
     */
    public ArrayList<DocumentDetailBean> getDocuments() {
        if (documents == null) {
            documents = new ArrayList<>();
        }
        return documents;
    }

    /**
     * Appends rather than replaces: calling it with 3 pages and then with 2 leaves 5. Null or
     * empty lists add nothing, but directory and fileName are always overwritten.
     */
    public void setDocuments(ArrayList<DocumentDetailBean> documentList, String directory, String fileName) {
        if (documents == null) {
            documents = new ArrayList<>();
        }

        if (documentList != null && !documentList.isEmpty()) {
            documents.addAll(documentList);
        }
        this.directory = directory;
        this.fileName = fileName;
    }

    public void setWithFilter(boolean withFilter) {
        this.withFilter = withFilter;
    }
}
