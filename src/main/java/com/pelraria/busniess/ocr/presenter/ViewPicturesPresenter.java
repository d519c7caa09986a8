/*
 * Runs a picture-preview screen for one document's pages. It holds the page list, the current
 * index, the document id and name, and the document's image and OCR directories, and it acts on
 * the page at the current index. User actions open dialogs (more actions, delete confirmation,
 * share, clear-OCR confirmation), and their callbacks save to the gallery, delete the page, share,
 * edit, sign or run text recognition. File and database work goes through
 * ThreadUtils2.runInBackground, and results come back through ThreadUtils.runOnMainThread. The
 * host PicturesViewActivity then rebuilds its pager, and AppEventBus events tell other screens
 * about the change. setDocumentData should be called first so the list and directories are set.
 */
package com.pelraria.busniess.ocr.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaritor.album.PhotoUploadBean;
import com.quaritor.scan.sign.ui.activity.AddSignActivity;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.busniess.nativeh5.launcher.BitmapEncoder;
import com.pelraria.busniess.ocr.activity.DocumentEditActivity;
import com.pelraria.busniess.ocr.activity.NewClipEditActivity;
import com.pelraria.busniess.ocr.activity.PicturesViewActivity;
import com.pelraria.busniess.ocr.activity.ShareActivity;
import com.pelraria.busniess.ocr.activity.TextIdentifyResultActivity;
import com.pelraria.busniess.ocr.bean.BalanceBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.dialog.CancelDialog;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.dialog.IdentifyingDialog;
import com.pelraria.busniess.ocr.dialog.ShareDialog;
import com.pelraria.busniess.ocr.dialog.ViewPicturesMoreDialog;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.image.PictureSaveUtil;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片预览管理器
 */

public class ViewPicturesPresenter {
    /**
     * Host context. Pager refreshes, the loading dialog and the sign screen only happen when it is
     * a PicturesViewActivity, and permission requests need an Activity.
     */
    private Context context;

    /**
     * Recognition progress dialog. A new one is built only when none is showing, so a repeated
     * start while it is visible does not stack a second dialog.
     */
    private IdentifyingDialog identifyingDialog;
    /**
     * Set by the progress dialog's cancel listener and reset at each recognizeText call. When
     * true, the recognition callbacks still store the text but skip the result screen, the
     * progress update and the error toast.
     */
    private boolean identifyCancelled;

    /**
     * Each builder is kept so its show method can return early while the dialog is still on
     * screen.
     */
    private CommonDialog.Builder commonDialogBuilder;
    private CancelDialog.Builder cancelDialogBuilder;
    private ViewPicturesMoreDialog.Builder moreDialogBuilder;
    private ShareDialog.Builder shareDialogBuilder;
    /**
     * Pages in pager order, indexed by currentPosition. setDocumentData refills this same
     * instance, and getDocumentList hands it out directly, so callers holding it see later
     * removals and text updates.
     */
    private ArrayList<DocumentDetailBean> documentList = new ArrayList<>();
    /**
     * Stays empty until setDocumentData; it is copied into bundles, intents and events as the
     * document id.
     */
    private String documentId = "";
    private String documentName;
    /**
     * Index of the visible page. It is not clamped here; getCurrentDocument returns null when it
     * is at or past the list size.
     */
    private int currentPosition;
    /**
     * Prefix from OcrSettings for documentId. File names are concatenated onto it directly, with
     * no separator added in this class.
     */
    private String imageDirectory;
    private String ocrDirectory;

    public ViewPicturesPresenter(Context context) {
        this.context = context;
    }

    /**
     * Shows the more-actions dialog unless one is already showing. Every action works on the page
     * at currentPosition, and the show, each click and the close are logged as page events.
     */
    public void showMoreDialog() {
        if (null != moreDialogBuilder && moreDialogBuilder.isDialogShowing()) return;

        moreDialogBuilder = new ViewPicturesMoreDialog.Builder(context).create();
        moreDialogBuilder.setActionListener(new ViewPicturesMoreDialog.PictureActionListener() {
            @Override
            public void onEditPdf() {
                EventLogger.logPageEvent("100028", "2", "click");
                DocumentDetailBean currentBean = getCurrentDocument();
                if (null != currentBean) {
                    // The edit screen receives only the current page, wrapped in a one-item list,
                    // together with the document's id and name.
                    ArrayList<DocumentDetailBean> currentList = new ArrayList<>();
                    currentList.add(currentBean);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data_document_list", currentList);
                    bundle.putString("data_document_id", documentId);
                    bundle.putString("data_document_name", documentName);
                    ActivityUtils.startActivity(context, DocumentEditActivity.class, bundle);
                }
            }

            @Override
            public void onDelete() {
                EventLogger.logPageEvent("100028", "3", "click");
                showCancelDialog();
            }

            @Override
            public void onSave() {
                EventLogger.logPageEvent("100028", "1", "click");
                checkStoragePermissionAndSave();
            }

        });
        // Dismissal only logs the close event; it changes no state here.
        this.moreDialogBuilder.setDismissListener(dialog -> onMoreDialogDismiss(dialog));
        EventLogger.logPageEvent("100028", "", "show");
        moreDialogBuilder.showDialog();
    }

    private static void onMoreDialogDismiss(DialogInterface dialog) {
        EventLogger.logPageEvent("100028", "", "close");
    }

    /**
     * Entry point after storage permission is settled; the copy runs off the main thread because
     * it reads and writes files.
     */
    public void saveToGallery() {
        // 保存图片到相册
        ThreadUtils2.runInBackground(() -> copyImageToGallery());
    }

    private void copyImageToGallery() {
        String originPath = null;
        DocumentDetailBean currentBean = getCurrentDocument();
        if (null != currentBean) {
            // A page with updateImg true has an edited copy at imgUrl, otherwise the original at
            // filePath is used. addSign and runOcr choose the image by the same rule.
            originPath = currentBean.updateImg ? currentBean.imgUrl : currentBean.filePath;
        }
        if (!TextUtils.isEmpty(originPath)) {
            File image = new File(originPath);
            if (image.exists()) {
                // The gallery name is the document name plus a millisecond timestamp; for example,
                // document "Notes" gives "Notes_<millis>.jpg". This keeps repeated saves of the
                // same page from colliding.
                String fileName = documentName + "_" + System.currentTimeMillis() + ".jpg";
                PictureSaveUtil.saveImageToGallery(image.getAbsolutePath(), fileName);
            }
            // Posted to the main thread because this method runs on a background thread and the
            // toast touches UI.
            ThreadUtils.runOnMainThread(() -> showSavedToast());
        }
    }

    private void showSavedToast() {
        ToastUtils2.showText(context.getString(R.string.s_already_save));
    }

    /**
     * Does nothing unless the context is an Activity. If either storage permission is missing,
     * both are requested; a grant then saves and a denial shows the save-failed toast.
     */
    public void checkStoragePermissionAndSave() {
        if (context instanceof Activity) {
            if (!PermissionChecker.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PermissionRequester.getInstance().requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        saveToGallery();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils2.showText(context.getString(R.string.s_save_fail));
                    }
                });
                // Returns so the save runs only from the permission callback once the user has
                // answered.
                return;
            }
            saveToGallery();
        }
    }

    /**
     * Returns early while a delete confirmation is already on screen, so taps cannot open two.
     */
    public void showCancelDialog() {
        if (null != cancelDialogBuilder && cancelDialogBuilder.isShowing()) return;
        // The page is deleted only when the delete is confirmed in this dialog.
        cancelDialogBuilder = new CancelDialog.Builder(context).create().setCancelTips(AppEnv.getContext().getResources().getString(R.string.s_cancel_page_tips)).setSureText(AppEnv.getContext().getResources().getString(R.string.s_cancel)).setListener(() -> deleteCurrentPage());
        cancelDialogBuilder.show();
    }

    /**
     * Deletes the page at currentPosition. It tells the server when allowed, removes local files
     * in the background, drops the page from the list, posts change events, and then closes the
     * viewer or rebuilds the pager. An out-of-range position does nothing.
     */
    private void deleteCurrentPage() {
        if (null != documentList && !documentList.isEmpty() && documentList.size() > currentPosition) {
            DocumentDetailBean currentBean = documentList.get(currentPosition);
            if (null != currentBean && !TextUtils.isEmpty(currentBean.fileName)) {
                // 服务端删除
                if (!currentBean.fileName.contains("local") && LoginState.isLoggedIn() && NetworkUtils.getNetworkType2(AppEnv.getContext()) != 0) {
                    // Only names without "local", with a logged-in user and a network type other
                    // than 0, are sent. The null callback means the result is not waited for.
                    OcrRequestModel.submitFileName(currentBean.fileName, null);
                }
                // 本地删除相关文件
                ThreadUtils2.runInBackground(() -> deleteDocumentFiles(currentBean));
            }
            // Removes by object, not index, so the lambda that captured currentBean still holds
            // the bean for its file deletion.
            this.documentList.remove(currentBean);

            // The event carries the old fileName, the imgName and the document id so listeners can
            // drop the page; a bare postType(45) follows it.
            AppEvent cancelEvent = new AppEvent();
            cancelEvent.setType(42);
            EditNotifyBean bean = new EditNotifyBean();
            bean.oldFileName = currentBean.fileName;
            bean.newFileName = currentBean.imgName;
            bean.dcId = documentId;
            cancelEvent.setData(bean);
            AppEventBus.getInstance().post(cancelEvent);
            AppEventBus.getInstance().postType(45);

            // currentPosition is not changed here. An emptied list finishes the activity;
            // otherwise the pager is rebuilt from the remaining pages.
            if (context instanceof PicturesViewActivity) {
                if (documentList.isEmpty()) {
                    ((PicturesViewActivity) context).finish();
                } else {
                    ((PicturesViewActivity) context).setupViewPager();
                }
            }
        }
    }

    /**
     * Static, so it touches only the passed bean. It removes the OCR record keyed by fileName,
     * then both the edited copy and the original image file.
     */
    private static void deleteDocumentFiles(DocumentDetailBean currentBean) {
        OcrTextRepository.deleteOcrText(currentBean.fileName);
        DoodleFileUtils.deleteFile(currentBean.imgUrl);
        DoodleFileUtils.deleteFile(currentBean.filePath);
    }

    /**
     * Shows the share dialog unless it is already showing; the listener is told whether to export
     * as PDF.
     */
    public void showShareDialog() {
        if (null != shareDialogBuilder && shareDialogBuilder.isShowing()) return;
        shareDialogBuilder = new ShareDialog.Builder(context).create();
        shareDialogBuilder.setShareListener(this::shareDocument);
        shareDialogBuilder.show();
    }

    /**
     * Shares only the current page as a one-item list, together with the document's name and id.
     */
    private void shareDocument(boolean isToPDF) {
        DocumentDetailBean currentBean = getCurrentDocument();
        if (null != currentBean) {
            ArrayList<DocumentDetailBean> dataList = new ArrayList<>();
            dataList.add(currentBean);
            ShareActivity.start(context, isToPDF, documentName, documentId, dataList);
        }
    }

    /**
     * Recomputes both directories from the new id and refills the existing list. For example,
     * after pages were loaded, a call with a null list leaves the list empty but the id, name and
     * directories updated.
     */
    public void setDocumentData(ArrayList<DocumentDetailBean> list, String documentId, String documentName) {
        this.documentId = documentId;
        this.documentName = documentName;
        this.imageDirectory = OcrSettings.getImageDir(documentId);
        this.ocrDirectory = OcrSettings.getOcrDir(documentId);
        if (null == this.documentList) {
            this.documentList = new ArrayList<>();
        }
        this.documentList.clear();
        if (null == list) return;
        this.documentList.addAll(list);
    }

    /**
     * Recreates the list only if it was nulled, and returns the live list rather than a copy.
     */
    public ArrayList<DocumentDetailBean> getDocumentList() {
        if (null == this.documentList) {
            this.documentList = new ArrayList<>();
        }
        return documentList;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Returns null for an empty list or an index at or past the size; every action checks this
     * before touching a page.
     */
    private DocumentDetailBean getCurrentDocument() {
        if (null != documentList && !documentList.isEmpty() && documentList.size() > this.currentPosition) {
            return documentList.get(currentPosition);
        }
        return null;
    }

    /**
     * Applies an edit announcement to the current page only. The old name is matched against
     * either fileName or imgName, so a page already renamed by a previous edit still matches. For
     * example, newFileName "b.jpg" with imageDirectory "/x/img/" sets imgUrl to "/x/img/b.jpg" and
     * updateImg to true, so later saves, signing and recognition use that copy. Events for other
     * pages are ignored.
     */
    public void onEditNotify(EditNotifyBean bean) {
        if (null == bean) {
            return;
        }
        DocumentDetailBean currentBean = getCurrentDocument();
        if (null != currentBean && (TextUtils.equals(currentBean.fileName, bean.oldFileName) || TextUtils.equals(currentBean.imgName, bean.oldFileName))) {
            currentBean.imgUrl = imageDirectory + bean.newFileName;
            currentBean.imgName = bean.newFileName;
            currentBean.updateImg = true;
            if (context instanceof PicturesViewActivity) {
                ((PicturesViewActivity) context).setupViewPager();
            }
        }
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    /**
     * Opens the sign screen for the current page's image, edited or original, and only when hosted
     * by PicturesViewActivity so the result returns to it.
     */
    public void addSign() {
        DocumentDetailBean currentBean = getCurrentDocument();
        if (null == currentBean) {
            return;
        }
        String originPath = currentBean.updateImg ? currentBean.imgUrl : currentBean.filePath;
        if (context instanceof PicturesViewActivity) {
            AddSignActivity.startForResult((PicturesViewActivity) context, originPath);
        }
    }

    /**
     * The page is captured now, so swiping before the background copy ends does not change which
     * page gets the image. An empty path returns before any loading dialog is shown.
     */
    public void applyEditedImage(String editPath) {
        final DocumentDetailBean currentBean = getCurrentDocument();
        if (null == currentBean) {
            return;
        }
        if (!StringUtils.isEmpty(editPath)) {
            setLoading(true);
            ThreadUtils2.runInBackground(() -> copyEditedImage(editPath, currentBean));
        }
    }

    /**
     * Runs in the background. The edited file is copied under a newly generated name in
     * imageDirectory so nothing is overwritten, and the replacement is announced on the main
     * thread. A missing file only hides the loading state.
     */
    private void copyEditedImage(String editPath, DocumentDetailBean currentBean) {
        File editFile = new File(editPath);
        if (editFile.exists()) {
            String fileName = OcrSettings.createImageName();
            String copyPath = imageDirectory + fileName;
            DoodleFileUtils.copyFile(editPath, copyPath);
            ThreadUtils.runOnMainThread(() -> notifyImageReplaced(currentBean, fileName));
        } else {
            refreshPage();
        }
    }

    /**
     * The event's old name is the page's fileName and its new name is the copy's bare file name.
     * This is the shape onEditNotify matches: the old name against fileName, and the new name
     * appended to imageDirectory.
     */
    private void notifyImageReplaced(DocumentDetailBean currentBean, String fileName) {
        AppEvent imageEvent = new AppEvent();
        imageEvent.setType(58);
        EditNotifyBean bean = new EditNotifyBean();
        bean.oldFileName = currentBean.fileName;
        bean.newFileName = fileName;
        bean.dcId = documentId;
        imageEvent.setData(bean);
        AppEventBus.getInstance().post(imageEvent);
        AppEventBus.getInstance().postType(45);
        refreshPage();
    }

    /**
     * Requires the original file at filePath to exist, otherwise it shows the abnormal-data toast.
     * A page that already has text first asks to clear it; otherwise the original is duplicated
     * and opened in the crop editor.
     */
    public void recognizeCurrent() {
        final DocumentDetailBean currentBean = getCurrentDocument();
        if (null == currentBean || StringUtils.isEmpty(currentBean.filePath) || !new File(currentBean.filePath).exists()) {
            ToastUtils2.showText(context.getString(R.string.abnormal_data));
            return;
        }
        if (currentBean.isHasText) {
            confirmClearOcr(false, currentBean);
        } else {
            editOriginal(currentBean);
        }
    }

    /**
     * Guards against a missing bean or path with a toast, then copies in the background.
     */
    private void editOriginal(DocumentDetailBean bean) {
        if (null != bean && !StringUtils.isEmpty(bean.filePath)) {

            ThreadUtils2.runInBackground(() -> duplicateForEdit(bean));

        } else {
            ToastUtils2.showText(context.getString(R.string.original_no_exist));
        }
    }

    /**
     * The editor gets a fresh copy in the image directory, so edits never touch the original at
     * filePath.
     */
    private void duplicateForEdit(DocumentDetailBean currentBean) {
        String newPath = OcrSettings.getImageDir(documentId) + OcrSettings.createImageName();
        DoodleFileUtils.copyFile(currentBean.filePath, newPath);
        ThreadUtils.runOnMainThread(() -> openClipEditor(newPath, currentBean));
    }

    /**
     * The copy is passed both as the edit path and as a single PhotoUploadBean, along with the
     * document id and name, the page's original fileName and a "from" marker naming this viewer.
     */
    private void openClipEditor(String newPath, DocumentDetailBean currentBean) {
        ArrayList<PhotoUploadBean> data = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("key_edit_image_path", newPath);
        PhotoUploadBean photo = new PhotoUploadBean();
        photo.originalPath = newPath;
        data.add(photo);
        bundle.putParcelableArrayList("uploadPhoto", data);
        bundle.putString("data_document_id", documentId);
        bundle.putString("data_document_name", documentName);
        bundle.putString("data_document_image_name", currentBean.fileName);
        bundle.putString("from", "PicturesViewActivity");
        ActivityUtils.startActivity(context, NewClipEditActivity.class, bundle);
    }

    /**
     * Acts only when hosted by PicturesViewActivity; loading is hidden through refreshPage.
     */
    private void setLoading(boolean loading) {
        if (context instanceof PicturesViewActivity) {
            ((PicturesViewActivity) context).showLoadingDialog(loading);
        }
    }

    /**
     * Despite its use after every operation, the only effect here is hiding the host's loading
     * dialog.
     */
    private void refreshPage() {
        if (context instanceof PicturesViewActivity) {
            ((PicturesViewActivity) context).hideLoading();
        }
    }

    /**
     * Builds one entry per non-null page, skipping pages with itemType 1. The later setEditPath
     * call sets the edit path to imgUrl for every page, and the stored JSON text is parsed into
     * OcrImageToTextBean objects. For example, three pages of types 0, 1 and 0 give two entries.
     */
    public ArrayList<OcrImageTextInfoBean> buildOcrInfoList() {
        ArrayList<OcrImageTextInfoBean> ocrInfoList = new ArrayList<>();
        if (null == documentList || documentList.isEmpty()) return ocrInfoList;
        for (DocumentDetailBean bean : documentList) {
            if (null != bean) {
                if (bean.itemType == 1) {
                    continue;
                }
                OcrImageTextInfoBean ocrImageTextInfoBean = new OcrImageTextInfoBean();
                if (bean.updateImg) {
                    ocrImageTextInfoBean.setEditPath(bean.imgUrl);
                }
                ocrImageTextInfoBean.setHasEdit(bean.updateImg);
                ocrImageTextInfoBean.setOriginalName(bean.fileName);
                ocrImageTextInfoBean.setOriginalUrl(bean.filePath);
                ocrImageTextInfoBean.setEditPath(bean.imgUrl);
                ocrImageTextInfoBean.setOcrImageToTexts(GsonUtils.fromJsonList(bean.text, OcrImageToTextBean.class));
                ocrInfoList.add(ocrImageTextInfoBean);
            }
        }
        return ocrInfoList;
    }


    /**
     * Shows loading and clears the cancel flag before anything else. A page that already has text
     * skips the network and opens the result screen. Otherwise the remaining balance is checked
     * first: a value above 0 starts recognition stamped with the current time; 0 or less hides
     * loading and shows a daily-limit message.
     */
    public void recognizeText() {
        setLoading(true);
        final DocumentDetailBean currentBean = getCurrentDocument();
        identifyCancelled = false;
        if (null == currentBean) {
            refreshPage();
            return;
        }
        if (currentBean.isHasText) {
            refreshPage();
            openOcrResult();
            return;
        }
        OcrRequestModel.getBalance(new ResultCallback<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean result) {
                if (result.getBalance() > 0) {
                    startOcrRequest(System.currentTimeMillis());
                } else {
                    refreshPage();
                    ToastUtils2.showText("抱歉，今日次数已超限，明天再来吧~");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                refreshPage();
                // A null error message is replaced by an empty string before the toast.
                ToastUtils2.showText(errorMessage == null ? "" : errorMessage);
            }
        });
    }

    /**
     * Re-reads the current page because the balance callback arrives later and the page may have
     * changed. The progress dialog is created only if none is showing, set to 90, and replaces the
     * loading dialog.
     */
    private void startOcrRequest(long requestTime) {
        final DocumentDetailBean documentBean = getCurrentDocument();
        if (documentBean == null) {
            refreshPage();
            return;
        }
        if (identifyingDialog == null || !identifyingDialog.isShowing()) {
            identifyingDialog = new IdentifyingDialog(context);
            identifyingDialog.setListener(() -> onIdentifyCancel());
            identifyingDialog.show();
            identifyingDialog.setProgress(90);
            refreshPage();
        }
        ThreadUtils2.runInBackground(() -> runOcr(documentBean, requestTime));
    }

    private void onIdentifyCancel() {
        identifyCancelled = true;
    }

    /**
     * Runs in the background. It picks the edited or original image, decodes it fully into a
     * Bitmap, Base64-encodes it with BitmapEncoder, and sends it with the configured language and
     * the request time.
     */
    private void runOcr(DocumentDetailBean document, final long requestTime) {
        File image = new File(document.updateImg ? document.imgUrl : document.filePath);
        // A missing path or a directory aborts before decoding, because decodeFile would have
        // nothing usable to read.
        if (!image.exists() || image.isDirectory()) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
            if (null != identifyingDialog && identifyingDialog.isShowing()) {
                identifyingDialog.dismiss();
            }
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        // decodeFile returns null for unreadable or non-image files, so this is the second abort
        // point.
        if (null == bitmap) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
            if (null != identifyingDialog && identifyingDialog.isShowing()) {
                identifyingDialog.dismiss();
            }
            return;
        }
        String base64 = BitmapEncoder.toBase64(bitmap);
        OcrRequestModel.recognizeImage(base64, OcrSettings.ocrLanguage, requestTime, new ResultCallback<ArrayList<OcrImageToTextBean>>() {
            @Override
            public void onSuccess(ArrayList<OcrImageToTextBean> resultBeans) {
                // A null result returns without storing text or touching the dialog.
                if (null == resultBeans) {
                    return;
                }
                // The result is kept on the bean as JSON. A name without "local" is also saved to
                // the server, and the local row is saved with 0 for such a page and 1 otherwise;
                // for example, "local_3.jpg" skips the server and saves with 1.
                document.isHasText = true;
                document.text = GsonUtils.toJson(resultBeans);
                boolean isCloud = false;
                if (null != document.fileName && !document.fileName.contains("local")) {
                    isCloud = true;
                    OcrRequestModel.saveOcrText(document.fileName, document.text, null);
                }
                final boolean finalIsCloud = isCloud;
                ThreadUtils2.runInBackground(() -> saveRecognizedText(document, finalIsCloud ? 0 : 1));
                ((PicturesViewActivity) context).setupViewPager();
                // The same event type is posted when text is cleared. Here newFileName carries the
                // JSON text and oldFileName the imgName.
                AppEvent event = new AppEvent();
                event.setType(55);
                EditNotifyBean bean = new EditNotifyBean();
                bean.oldFileName = document.imgName;
                bean.newFileName = document.text;
                bean.dcId = documentId;
                event.setData(bean);
                AppEventBus.getInstance().post(event);
                refreshPage();
                // Cancelling only suppresses the progress update and the result screen; the text
                // is already stored and announced by this point.
                if (identifyCancelled) {
                    return;
                }
                if (null != identifyingDialog) {
                    identifyingDialog.setProgress(100);
                    identifyingDialog.dismiss();
                }
                openOcrResult();
            }

            private static void saveRecognizedText(DocumentDetailBean document, int isLocal) {
                OcrTextRepository.saveOcrText(document.fileName, document.text, isLocal);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // After cancellation, a failure is silent because the dialog was already closed by
                // the user.
                if (identifyCancelled) {
                    return;
                }
                ToastUtils2.showText(errorMessage);
                if (null != identifyingDialog && identifyingDialog.isShowing()) {
                    identifyingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Collects imgName of each non-null page that is not itemType 1. It returns null rather than
     * an empty array when there are none, which the caller checks.
     */
    private String[] collectImageNames() {
        List<String> nameList = new ArrayList<>();
        if (null == documentList || documentList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < documentList.size(); i++) {
            DocumentDetailBean bean = documentList.get(i);
            if (null != bean) {
                if (bean.itemType == 1) {
                    continue;
                }
                nameList.add(bean.imgName);
            }
        }
        if (!nameList.isEmpty()) {
            String[] array = new String[nameList.size()];
            return nameList.toArray(array);
        }
        return null;
    }

    /**
     * Loads stored recognition text for the listed names from the local repository in the
     * background, then applies it on the main thread.
     */
    public void fetchOcrTexts() {
        if (null == documentList || documentList.isEmpty()) {
            return;
        }
        String[] names = collectImageNames();
        if (null == names || names.length <= 0) {
            return;
        }
        ThreadUtils2.runInBackground(() -> queryOcrTexts(names));

    }

    private void queryOcrTexts(String[] names) {
        Map<String, String> map = OcrTextRepository.getTextMapByNames(names);
        ThreadUtils.runOnMainThread(() -> applyOcrTexts(map));
    }

    /**
     * Every non-null page, including itemType 1 pages, is looked up by imgName. A name absent from
     * the map sets text to null and isHasText to false, so the flag always follows the stored
     * text.
     */
    private void applyOcrTexts(Map<String, String> map) {
        for (DocumentDetailBean bean : documentList) {
            if (null != bean) {
                bean.text = map.get(bean.imgName);
                bean.isHasText = !TextUtils.isEmpty(bean.text);
            }
        }
        if (context instanceof PicturesViewActivity) {
            ((PicturesViewActivity) context).setupViewPager();
        }
    }

    /**
     * Asks before discarding existing text, unless the dialog is already up. With isRecent false,
     * confirming clears the text and then continues to editOriginal; the only caller here passes
     * false.
     */
    private void confirmClearOcr(boolean isRecent, final DocumentDetailBean document) {
        if (null != commonDialogBuilder && commonDialogBuilder.isShowing()) {
            return;
        }
        commonDialogBuilder = new CommonDialog.Builder(context).create().setTitle(context.getString(R.string.s_tips)).setTips(context.getString(R.string.s_clear_ocr_tips)).setLeftText(context.getString(R.string.cancel)).setRightText(context.getString(R.string.s_confirm)).setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onRightClick() {
                clearOcrText(document);
                if (!isRecent) {
                    editOriginal(document);
                }
            }
        });
        commonDialogBuilder.showDialog();
    }

    /**
     * Clears the bean at once so the UI stops showing text. A name without "local" gets empty text
     * saved on the server, and the local row is deleted in the background. A page with no fileName
     * is left unchanged.
     */
    private void clearOcrText(DocumentDetailBean document) {
        if (null == document || TextUtils.isEmpty(document.fileName)) {
            return;
        }
        document.isHasText = false;
        document.text = null;
        if (!StringUtils.isEmpty(document.fileName) && !document.fileName.contains("local")) {
            OcrRequestModel.saveOcrText(document.fileName, "", null);
        }
        ThreadUtils2.runInBackground(() -> removeOcrRecord(document));
    }

    private void removeOcrRecord(DocumentDetailBean document) {
        OcrTextRepository.deleteOcrText(document.fileName);
        // Returns to the main thread because the pager rebuild and event posting happen there.
        ThreadUtils.runOnMainThread(() -> notifyOcrCleared(document));
    }

    /**
     * Posts the same event type as a completed recognition, but with newFileName null instead of
     * the JSON text.
     */
    private void notifyOcrCleared(DocumentDetailBean document) {
        if (context instanceof PicturesViewActivity) {
            ((PicturesViewActivity) context).setupViewPager();
        }
        AppEvent event = new AppEvent();
        event.setType(55);
        EditNotifyBean bean = new EditNotifyBean();
        bean.oldFileName = document.fileName;
        bean.newFileName = null;
        bean.dcId = documentId;
        event.setData(bean);
        AppEventBus.getInstance().post(event);
    }

    /**
     * Opens the result screen with the current position, the document id and name, and the info
     * list built from all pages at the moment of the call.
     */
    public void openOcrResult() {
        Intent intent = new Intent(context, TextIdentifyResultActivity.class);
        intent.putExtra("Router", "DocumentDetailActivity");
        intent.putExtra("data_click_position", currentPosition);
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_document_name", documentName);
        intent.putParcelableArrayListExtra("keyOfEasyPhotosResultPaths", buildOcrInfoList());
        context.startActivity(intent);
    }
}
