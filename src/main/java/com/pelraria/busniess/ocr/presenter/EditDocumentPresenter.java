/*
 * Holds the pages of one document and acts on them: it exports them to a PDF that is passed on for
 * sharing, and it renames the document. setDocuments copies the pages into the presenter's own
 * list and starts a background pass that reads each image's size. exportDocuments builds the PDF
 * from each page's edited or original path. The rename dialog's callback saves the new name on a
 * worker thread and posts app events. release dismisses the dialogs and drops the list, and
 * getDocuments or setDocuments create a new one afterwards.
 */
package com.pelraria.busniess.ocr.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.activity.DocumentEditActivity;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.dialog.MoreDialog;
import com.pelraria.busniess.ocr.dialog.RenameDialog;
import com.pelraria.busniess.ocr.dialog.ThirdShareDialog;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.PdfCreator;
import com.pelraria.busniess.share.ShareFacade;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditDocumentPresenter {
    /**
     * Page list owned by this presenter; setDocuments fills it with the caller's elements, release
     * sets it to null, and getDocuments or setDocuments recreate it.
     */
    private ArrayList<DocumentDetailBean> documents = new ArrayList<>();
    private Context context;
    private String docId;
    private String pdfName;
    /**
     * Passed unchanged to PdfCreator on export; its effect is decided there.
     */
    private boolean pdfFlag;
    private MoreDialog.Builder moreDialog;
    private ThirdShareDialog.Builder shareDialog;
    private RenameDialog.Builder renameDialog;

    public EditDocumentPresenter(Context context) {
        this.context = context;
    }

    public void setPdfFlag(boolean flag) {
        this.pdfFlag = flag;
    }

    /**
     * Exports without sharing (share=false); a null or empty list, as before setDocuments or after
     * release, only shows an error toast.
     */
    public void exportDocuments() {
        if (documents != null && !documents.isEmpty()) {
            exportPdf(documents, false);
        } else {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
        }
    }

    public void showRenameDialog() {
        // Returns early while a dialog is up, so repeated taps never stack a second rename dialog;
        // otherwise a fresh builder replaces the old one.
        if (renameDialog != null && renameDialog.isDialogShowing()) {
            return;
        }
        (renameDialog = new RenameDialog.Builder(context).create()).setListener(this::renameDocument);
        renameDialog.show();
    }

    private void renameDocument(String newFileName) {
        ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_change_success));
        // The name is written on a worker thread, so the success toast and both events go out
        // without waiting for the write to finish.
        ThreadUtils2.execute(() -> updateDocumentName(newFileName));
        AppEvent event = new AppEvent();
        // Event 41 carries the new name and the document id to listeners; the bare code 45 is
        // posted right after it.
        event.setCode(41);
        EditNotifyBean notify = new EditNotifyBean();
        notify.newFileName = newFileName;
        notify.dcId = docId;
        event.setData(notify);
        AppEventBus.getInstance().post(event);
        AppEventBus.getInstance().postCode(45);
    }

    private void updateDocumentName(String newFileName) {
        // docId is converted with StringUtils.toNumber and saved with the current time from
        // formatNow; the trailing 1 is passed as is.
        DirectoryRepository.addDirectoryFile(StringUtils.toNumber(docId), newFileName, OcrRequestModel.formatNow(), 1);
    }

    public void release() {
        if (moreDialog != null) {
            moreDialog.dismissDialog();
            moreDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        if (renameDialog != null) {
            renameDialog.dismiss2();
            renameDialog = null;
        }
        // After this the presenter has no list; a later getDocuments or setDocuments creates a new
        // empty one.
        if (documents != null) {
            documents.clear();
            documents = null;
        }
    }

    public void setDocuments(List<DocumentDetailBean> docs, String docId, String pdfName) {
        this.docId = docId;
        this.pdfName = pdfName;
        if (documents == null) {
            documents = new ArrayList<>();
        }
        // Clearing first makes each call replace the previous pages rather than append; only the
        // elements are kept, not the caller's list object.
        documents.clear();
        if (docs != null && !docs.isEmpty()) {
            documents.addAll(docs);
        }
        // Sizes are read in the background on every call, so outWidth and outHeight may not be set
        // yet when this returns; isObtainSize marks each finished page.
        ThreadUtils2.execute(this::readImageSizes);
    }

    // Reads only the image bounds so each page knows its size without decoding pixels.
    private void readImageSizes() {
        for (DocumentDetailBean doc : documents) {
            if (doc != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                // The edited image path wins when it is non-empty; otherwise the original file is
                // measured.
                if (!TextUtils.isEmpty(doc.imgUrl)) {
                    BitmapFactory.decodeFile(doc.imgUrl, opts);
                } else {
                    BitmapFactory.decodeFile(doc.filePath, opts);
                }
                // If the file cannot be decoded, BitmapFactory reports -1 here, yet isObtainSize
                // is still set to true.
                doc.outWidth = opts.outWidth;
                doc.outHeight = opts.outHeight;
                opts.inJustDecodeBounds = false;
                doc.isObtainSize = true;
            }
        }
    }

    private void exportPdf(List<DocumentDetailBean> docs, final boolean share) {
        ArrayList<String> paths = new ArrayList<>();
        for (DocumentDetailBean doc : docs) {
            // The choice here follows the updateImg flag, while readImageSizes chooses by whether
            // imgUrl is empty.
            if (doc.updateImg) {
                paths.add(doc.imgUrl);
            } else {
                paths.add(doc.filePath);
            }
        }
        if (context instanceof DocumentEditActivity) {
            ((DocumentEditActivity) context).showLoading(false);
        }
        // The page setting is looked up per document id; both callbacks hide the loading view,
        // which is shown only when the context is a DocumentEditActivity.
        PdfCreator.createPdf(paths, pdfName + ".pdf", pdfFlag, OcrSettings.getPdfPageSet(docId), new PdfCreator.PdfCallback() {
            @Override
            public void onSuccess(File file) {
                if (context instanceof DocumentEditActivity) {
                    ((DocumentEditActivity) context).hideLoading();
                }
                // The caller's share flag decides how ShareFacade hands the file on.
                ShareFacade.shareFile(context, share, file);
            }

            @Override
            public void onFailure() {
                if (context instanceof DocumentEditActivity) {
                    ((DocumentEditActivity) context).hideLoading();
                }
                ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_failed_create_file));
            }
        });
    }

    /**
     * Replaces the name given to setDocuments and is used as the base of the next export file
     * name.
     */
    public void setPdfName(String str) {
        this.pdfName = str;
    }

    /**
     * Returns the live list, not a copy, so edits made by callers change what gets exported.
     */
    public List<DocumentDetailBean> getDocuments() {
        if (documents == null) {
            documents = new ArrayList<>();
        }
        return documents;
    }
}
