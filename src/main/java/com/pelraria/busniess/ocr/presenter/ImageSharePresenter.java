/*
 * Shares the pages of a PdfPageRenderer as one long JPEG. setShareInfo must provide the renderer
 * before share is called. share refuses a missing or empty renderer, asks for confirmation through
 * a dialog when there are more than 20 pages, then passes the whole renderer to ImageStitcher. The
 * stitched bitmap is written to a file and handed to ShareFacade, with the activity's loading view
 * shown for the whole run.
 */
package com.pelraria.busniess.ocr.presenter;

import android.graphics.Bitmap;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.pdf.PdfPageRenderer;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.image.ImageStitcher;
import com.pelraria.busniess.share.ShareFacade;
import com.pelraria.lib.common.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageSharePresenter {

    private BaseActivity activity;

    private ArrayList<DocumentDetailBean> documents;

    /**
     * Source of the pages; the renderer as a whole is handed to the stitcher.
     */
    private PdfPageRenderer imageList;
    private String shareTitle;
    private String shareTag;

    /**
     * When set, the stitcher's captureView() result is passed along with the pages.
     */
    private boolean withFilter;

    /**
     * Kept so a second request while the dialog is up is ignored.
     */
    private CommonDialog.Builder shareDialog;


    public ImageSharePresenter(BaseActivity activity) {
        documents = new ArrayList<>();
        this.activity = activity;
    }


    /**
     * A missing renderer or one with no pages shows a toast. More than 20 pages shows the dialog
     * first, so 21 pages ask while 20 share at once.
     */
    public void share(boolean shareFlag) {
        if (imageList == null || imageList.getPageCount() <= 0) {
            ToastUtils2.showText(activity.getString(R.string.abnormal_data));
            return;
        }

        if (imageList.getPageCount() > 20) {
            showShareDialog(shareFlag);
        } else {
            shareImage(imageList, shareFlag);
        }
    }

    private void showShareDialog(final boolean shareFlag) {
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }
        shareDialog = new CommonDialog.Builder(activity)
                .create()
                .setTitle(activity.getString(R.string.s_is_continue_share))
                .setTips(activity.getString(R.string.s_share_tips))
                .setLeftText(activity.getString(R.string.s_no_share))
                .setRightText(activity.getString(R.string.s_continue_share))
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        // Confirming shares the same renderer in full.
                        shareImage(imageList, shareFlag);
                    }
                });
        shareDialog.showDialog();
    }

    /**
     * 分享长图
     */
    private void shareImage(PdfPageRenderer pageRenderer, final boolean shareFlag) {
        // Loading stays up until a stitch callback dismisses it.
        activity.showLoading();
        ImageStitcher.getInstance(activity).stitchSource(pageRenderer, true, (withFilter ? ImageStitcher.getInstance(activity).captureView() : null), new ImageStitcher.StitchCallback() {

            @Override
            public void onSuccess(final Bitmap bitmap) {
                // Both arguments are built from OcrRequestModel.formatNow(); the first is also
                // prefixed with the app name and a space.
                final File jpgFile = DirUtil.createFile(activity.getString(com.umeng.umzid.R.string.app_name) + " " + OcrRequestModel.formatNow(), OcrRequestModel.formatNow() + ".jpg");
                try {
                    OutputStream stream = new FileOutputStream(jpgFile);
                    // Encodes as JPEG at quality 90.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_file_write_fail));
                    // On a write error, loading is dismissed on the main thread and nothing is
                    // shared.
                    ThreadUtils.runOnMainThread(() -> {
                        activity.dismissLoading();
                    });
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
     * Replaces the renderer, title and tag each time it is called.
     */
    public void setShareInfo(PdfPageRenderer imgList, String title, String tag) {
        this.imageList = imgList;
        this.shareTitle = title;
        this.shareTag = tag;
    }

    /**
     * Read when stitching starts, so it must be set before share is called.
     */
    public void setWithFilter(boolean withFilter) {
        this.withFilter = withFilter;
    }
}
