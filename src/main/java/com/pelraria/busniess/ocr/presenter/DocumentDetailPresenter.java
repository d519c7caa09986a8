/*
 * Backs a document detail screen by keeping the ordered list of page beans it shows. The list ends
 * with one shared "add" placeholder (itemType 1), and the class runs selection, rename, move,
 * share, save-to-album, delete and OCR over that list. setData loads the pages and resolves each
 * page's image paths and stored OCR text on an io thread, then appends the placeholder and posts
 * event 37. Methods that change pages finish with updateCount, which stores the page count and
 * posts event 45, and several also call persistIndexes to rewrite each page's sort order. Database
 * and file work goes through ThreadUtils2.runInBackground, while UI results come back on the main
 * thread. OCR handles the unrecognized pages one at a time, and each request starts from the
 * previous page's success callback.
 */
package com.pelraria.busniess.ocr.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.busniess.nativeh5.launcher.BitmapEncoder;
import com.pelraria.busniess.ocr.activity.DocumentDetailActivity;
import com.pelraria.busniess.ocr.activity.DocumentMoveActivity;
import com.pelraria.busniess.ocr.activity.ShareActivity;
import com.pelraria.busniess.ocr.activity.TextIdentifyResultActivity;
import com.pelraria.busniess.ocr.bean.BalanceBean;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.dialog.CancelDialog;
import com.pelraria.busniess.ocr.dialog.IdentifyingDialog;
import com.pelraria.busniess.ocr.dialog.MoreDialog;
import com.pelraria.busniess.ocr.dialog.RenameDialog;
import com.pelraria.busniess.ocr.dialog.ShareDialog;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.gate.OcrBalanceHelper;
import com.pelraria.busniess.ocr.gate.OcrLimitHelper;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.image.PictureSaveUtil;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Most methods expect the context to be a DocumentDetailActivity: loading dialogs, finishing,
 * refreshing and moving are only reached through that cast.
 */
public class DocumentDetailPresenter {
    /**
     * Read from background threads as well as the main thread. releaseDialogs sets it to null,
     * after which most methods do nothing until setData or getDetailList creates it again.
     */
    private volatile ArrayList<DocumentDetailBean> detailList = new ArrayList<>();
    private String imageDir;
    private String docName;
    private String docId = "";
    private Context context;
    private String fileDir;
    private ShareDialog.Builder shareDialogBuilder;
    private RenameDialog.Builder renameDialogBuilder;
    private MoreDialog.Builder moreDialogBuilder;
    /**
     * One placeholder instance for the life of the presenter. contains and remove find it by
     * reference, so the same object has to be added back rather than a new bean.
     */
    private DocumentDetailBean addItemBean;
    /**
     * Cached result of the last selectAll, deselectAll, toggleSelect or addItems. It is not
     * recomputed when pages are removed.
     */
    private boolean allSelected;
    /**
     * Set by the identifying dialog's cancel listener and read in the OCR callbacks. It is reset
     * when a run starts and after the last page.
     */
    private boolean ocrCancelled;
    private CancelDialog.Builder cancelDialogBuilder;
    private IdentifyingDialog identifyingDialog;

    public DocumentDetailPresenter(Context context) {
        this.context = context;
        addItemBean = new DocumentDetailBean();
        // itemType 1 marks the placeholder, and the page filters, counts and sort indexes all skip
        // it.
        addItemBean.itemType = 1;
    }

    public void setDocName(String str) {
        this.docName = str;
    }

    public void showMoreDialog(String str) {
        // Returns early while a more dialog is already on screen, so taps cannot stack dialogs.
        if (moreDialogBuilder != null && moreDialogBuilder.isDialogShowing()) {
            return;
        }

        moreDialogBuilder = new MoreDialog.Builder(context).create().setSaveMode(true);
        moreDialogBuilder.setListener(new MoreDialog.MoreListener() {
            @Override
            public void onSave() {
                // Save goes through the storage permission check before exporting.
                checkStoragePermissionAndSave();
            }

            @Override
            public void onRename() {

            }

            @Override
            public void onShare() {

            }
        });
        moreDialogBuilder.showDialog();
    }

    public void showRenameDialog() {
        if (renameDialogBuilder != null && renameDialogBuilder.isDialogShowing()) {
            return;
        }

        renameDialogBuilder = new RenameDialog.Builder(context).create();
        renameDialogBuilder.setListener(newFileName -> DocumentDetailPresenter.this.renameDocument(newFileName));
        renameDialogBuilder.show();
    }

    /**
     * The success toast and the events are sent at once, without waiting for the background write.
     * Event 41 carries the new name and the document id. Loading is shown and hidden within this
     * same main-thread call.
     */
    private void renameDocument(String newFileName) {
        showLoading();
        ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_change_success));
        ThreadUtils2.runInBackground(() -> renameOnServer(newFileName));
        AppEvent event = new AppEvent();
        event.setEventType(41);
        EditNotifyBean data = new EditNotifyBean();
        data.newFileName = newFileName;
        data.dcId = docId;
        event.setData(data);
        AppEventBus.getInstance().post(event);
        AppEventBus.getInstance().post(45);
        hideLoading();
    }

    private void renameOnServer(String newFileName) {
        // docId is a string here, so it is turned into the numeric id the repository takes, and it
        // is stamped with the current formatted time.
        DirectoryRepository.addDirectoryFile(StringUtils.parseId(docId), newFileName, OcrRequestModel.formatNow(), 1);
    }

    public void showCancelDialog() {
        // getSelectedItems returns null for an empty list and an empty list when no page is
        // selected, so both cases end here.
        ArrayList<DocumentDetailBean> selectedItems = getSelectedItems();
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }

        // A new builder is made only when no cancel dialog is showing.
        if (cancelDialogBuilder == null || !cancelDialogBuilder.isShowing()) {
            // Event 39 is posted with the document id when the delete is confirmed.
            cancelDialogBuilder = new CancelDialog.Builder(context).create().setCancelTips(AppEnv.getContext().getResources().getString(R.string.s_cancel_tips)).setSureText(AppEnv.getContext().getResources().getString(R.string.s_cancel)).setListener(() -> DocumentDetailPresenter.this.sendCancelEvent());
            cancelDialogBuilder.show();
        }
    }

    private void sendCancelEvent() {
        AppEventBus.getInstance().post(39, docId);
    }

    public void saveImages() {
        // Nothing to export, so no loading dialog is shown.
        if (detailList == null || detailList.isEmpty()) {
            return;
        }

        showLoading();
        ThreadUtils2.runInBackground(() -> exportImagesToAlbum());
    }

    /**
     * Runs on a background thread. Files that are missing or have an empty path are skipped. Each
     * saved copy is named docName_<millis>_<index>.jpg (the index keeps pages saved within the same
     * millisecond apart), and the edited image is preferred over the original.
     */
    private void exportImagesToAlbum() {
        // Reads the volatile field once and copies it. The loop then runs over a fixed list even
        // if the main thread clears or changes detailList.
        ArrayList<DocumentDetailBean> list = detailList;
        List<DocumentDetailBean> items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        String path = null;
        for (int i = 0; i < items.size(); i++) {
            DocumentDetailBean bean = items.get(i);
            if (bean != null) {
                // updateImg means an edited copy exists at imgUrl. Otherwise the original at
                // filePath is exported.
                if (bean.updateImg) {
                    path = bean.imgUrl;
                } else {
                    path = bean.filePath;
                }
            }

            if (TextUtils.isEmpty(path)) {
                continue;
            }

            File file = new File(path);
            if (!file.exists()) {
                continue;
            }

            PictureSaveUtil.saveImageToGallery(file.getAbsolutePath(), docName + "_" + System.currentTimeMillis() + "_" + i + ".jpg");
        }

        // The toast and the loading dismissal touch the UI, so they are posted back to the main
        // thread.
        ThreadUtils.runOnMainThread(() -> onSaveFinished());
    }

    private void onSaveFinished() {
        ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_already_save));
        hideLoading();
    }

    /**
     * A permission request needs an Activity, so any other context returns without saving or
     * showing feedback.
     */
    public void checkStoragePermissionAndSave() {
        if (!(context instanceof Activity)) {
            return;
        }

        // Both read and write storage are required. If either is missing, both are requested
        // again.
        boolean exists = PermissionChecker.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

        if (!exists) {
            PermissionRequester.getInstance().request((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    saveImages();
                }

                @Override
                public void onDenied() {
                    ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_save_fail));
                }
            });
        } else {
            saveImages();
        }
    }

    /**
     * Only dialogs that are showing get dismissed and cleared. The page list is then emptied and
     * set to null, which turns the list methods into no-ops until it is rebuilt.
     */
    public void releaseDialogs() {
        MoreDialog.Builder moreBuilder = moreDialogBuilder;
        if (moreBuilder != null && moreBuilder.isDialogShowing()) {
            moreDialogBuilder.dismissDialog();
            moreDialogBuilder = null;
        }

        RenameDialog.Builder renameBuilder = renameDialogBuilder;
        if (renameBuilder != null && renameBuilder.isDialogShowing()) {
            renameDialogBuilder.dismiss2();
            renameDialogBuilder = null;
        }

        ShareDialog.Builder shareBuilder = shareDialogBuilder;
        if (shareBuilder != null && shareBuilder.isShowing()) {
            shareDialogBuilder.dismiss();
            shareDialogBuilder = null;
        }

        CancelDialog.Builder cancelBuilder = cancelDialogBuilder;
        if (cancelBuilder != null && cancelBuilder.isShowing()) {
            cancelDialogBuilder.dismiss();
            cancelDialogBuilder = null;
        }

        if (detailList != null) {
            detailList.clear();
            detailList = null;
        }
    }

    /**
     * imageDir and fileDir must be set before the io task runs, because fillDocFields builds every
     * page path from them.
     */
    public void setData(ArrayList<DocumentDetailBean> list, String docId, String docName) {
        this.docId = docId;
        this.docName = docName;
        imageDir = OcrSettings.getImageDirOf(docId);
        fileDir = OcrSettings.getOriginalDir(docId);
        // Clears the existing list instead of replacing it, so a reference obtained earlier from
        // getDetailList still sees the new pages.
        if (detailList == null) {
            detailList = new ArrayList();
        } else {
            detailList.clear();
        }

        if (list != null && !list.isEmpty()) {
            detailList.addAll(list);
        }

        // fillDocFields runs on the io scheduler, and onCompleted runs on the main thread. The
        // placeholder is appended only after the fields are filled, and then event 37 asks the
        // screen to refresh.
        Observable.create((Observable.OnSubscribe<Void>) subscriber -> fillDocFields(docId, subscriber)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                if (detailList != null) {
                    detailList.add(addItemBean);
                }
                AppEventBus.getInstance().post(37);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void r) {

            }
        });
    }

    /**
     * Runs on an io thread. Each bean gets the numeric document id, then imgUrl from imageDir plus
     * imgName, with updateImg set when an edited image name exists. It also gets filePath from
     * fileDir plus fileName and the stored OCR text looked up by fileName. Directory and name are
     * joined with no separator added; for example, imageDir "/d/" and imgName "p.jpg" give
     * "/d/p.jpg".
     */
    private void fillDocFields(String docId, Subscriber<? super Void> subscriber) {
        if (detailList != null) {
            Iterator<DocumentDetailBean> it = detailList.iterator();

            while (it.hasNext()) {
                DocumentDetailBean bean = it.next();
                bean.docId = StringUtils.parseId(docId);

                if (!StringUtils.isEmpty(bean.imgName)) {
                    bean.imgUrl = imageDir + bean.imgName;
                    bean.updateImg = true;
                }

                if (!StringUtils.isEmpty(bean.fileName)) {
                    bean.filePath = fileDir + bean.fileName;
                }

                bean.text = OcrTextRepository.getTextByName(bean.fileName);
                bean.isHasText = !TextUtils.isEmpty(bean.text);
            }
        }

        // Completes without emitting any item, so the subscriber's onNext is never called.
        subscriber.onCompleted();
    }

    /**
     * Creates the list again after releaseDialogs, so callers always get a list, never null.
     */
    public ArrayList<DocumentDetailBean> getDetailList() {
        if (detailList == null) {
            detailList = new ArrayList();
        }
        return detailList;
    }

    /**
     * Returns a copy with only pages. Only the last element is checked for the placeholder; for
     * example, [p1, p2, add] gives [p1, p2], and [p1, p2] is returned unchanged.
     */
    public ArrayList<DocumentDetailBean> getItemsWithoutAdd() {
        ArrayList<DocumentDetailBean> arrayList = new ArrayList<>();
        if (detailList != null && !detailList.isEmpty()) {
            arrayList.addAll(detailList);
            if (arrayList.get(arrayList.size() - 1).itemType == 1) {
                arrayList.remove(arrayList.get(arrayList.size() - 1));
            }
        }
        return arrayList;
    }

    /**
     * Builds the page data for the text result screen, skipping the placeholder. The edit path is
     * set only for edited pages, and each page's JSON text is parsed back into a list of
     * OcrImageToTextBean.
     */
    private ArrayList<OcrImageTextInfoBean> buildOcrInfoList() {
        ArrayList<OcrImageTextInfoBean> arrayList = new ArrayList<>();
        if (detailList != null && !detailList.isEmpty()) {
            Iterator<DocumentDetailBean> it = detailList.iterator();

            while (it.hasNext()) {
                DocumentDetailBean next = it.next();
                if (next != null && next.itemType != 1) {
                    OcrImageTextInfoBean ocrImageTextInfoBean = new OcrImageTextInfoBean();
                    if (next.updateImg) {
                        ocrImageTextInfoBean.setEditPath(next.imgUrl);
                    }
                    ocrImageTextInfoBean.setHasEdit(next.updateImg);
                    ocrImageTextInfoBean.setOriginalName(next.fileName);
                    ocrImageTextInfoBean.setOriginalUrl(next.filePath);
                    ocrImageTextInfoBean.setOcrImageToTexts(GsonUtils.fromJsonList(next.text, OcrImageToTextBean.class));
                    arrayList.add(ocrImageTextInfoBean);
                }
            }
        }

        return arrayList;
    }

    /**
     * Marks the placeholder as selected as well. getSelectedItems filters it out by itemType.
     */
    public void selectAll() {
        if (detailList != null && !detailList.isEmpty()) {
            Iterator<DocumentDetailBean> it = detailList.iterator();
            while (it.hasNext()) {
                it.next().isSelect = true;
            }
            allSelected = true;
        }
    }

    public void deselectAll() {
        if (detailList != null && !detailList.isEmpty()) {
            Iterator<DocumentDetailBean> it = detailList.iterator();
            while (it.hasNext()) {
                it.next().isSelect = false;
            }
            allSelected = false;
        }
    }

    /**
     * An out-of-range index is ignored; for example, with 3 entries, i = 3 fails the size - 1 < i
     * check. Deselecting always clears allSelected.
     */
    public void toggleSelect(int i) {
        if (detailList == null || detailList.isEmpty() || detailList.size() - 1 < i) {
            return;
        }

        DocumentDetailBean bean = detailList.get(i);
        if (bean.isSelect) {
            bean.isSelect = false;
            allSelected = false;
            return;
        }

        // After selecting, allSelected becomes true only if no entry in detailList is still
        // unselected.
        bean.isSelect = true;
        for (DocumentDetailBean b : detailList) {
            if (!b.isSelect) {
                allSelected = false;
                return;
            }
        }
        allSelected = true;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * isShare true shares only the selected pages. False shares every page without the
     * placeholder. The dialog's choice decides PDF or images.
     */
    public void showShareDialog(boolean isShare) {
        if (shareDialogBuilder == null || !shareDialogBuilder.isShowing()) {
            shareDialogBuilder = new ShareDialog.Builder(context).create();
            shareDialogBuilder.setShareListener(isPDF -> DocumentDetailPresenter.this.doShare(isShare, isPDF));
            shareDialogBuilder.show();
        }
    }

    private void doShare(boolean isShare, boolean isPDF) {
        if (isShare) {
            ArrayList<DocumentDetailBean> selectedItems = getSelectedItems();
            // Sharing by selection with nothing selected only shows a hint toast.
            if (selectedItems == null || selectedItems.isEmpty()) {
                ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_select_share_pic));
            } else {
                ShareActivity.start(context, isPDF, docName, docId, selectedItems);
            }
        } else {
            ShareActivity.start(context, isPDF, docName, docId, getItemsWithoutAdd());
        }
    }

    /**
     * The cast requires the context to be a DocumentDetailActivity. isMove is passed on unchanged
     * to the move screen.
     */
    public void moveDocument(boolean isMove) {
        ArrayList<DocumentDetailBean> selectedItems = getSelectedItems();
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        DocumentMoveActivity.start((DocumentDetailActivity) this.context, this.docId, selectedItems, isMove);
    }

    /**
     * Has no effect on an empty list. Hiding removes the placeholder by reference, and showing
     * appends it at the end only when it is absent, so it is never added twice.
     */
    public void setAddItemHidden(boolean hidden) {
        if (detailList != null && !detailList.isEmpty()) {
            if (hidden) {
                detailList.remove(addItemBean);
                return;
            } else if (!detailList.contains(addItemBean)) {
                detailList.add(addItemBean);
                return;
            }
        }
    }

    /**
     * Returns null when the list is null or empty, otherwise a new list that may be empty. Only
     * selected entries other than the placeholder are included.
     */
    public ArrayList<DocumentDetailBean> getSelectedItems() {
        if (detailList == null || detailList.isEmpty()) {
            return null;
        }
        ArrayList<DocumentDetailBean> arrayList = new ArrayList<>();
        Iterator<DocumentDetailBean> it = detailList.iterator();

        while (it.hasNext()) {
            DocumentDetailBean next = it.next();
            if (next.isSelect && next.itemType != 1) {
                arrayList.add(next);
            }
        }

        return arrayList;
    }

    /**
     * Unlike getSelectedItems, this also counts a selected placeholder, such as after selectAll.
     */
    public boolean hasSelected() {

        if (detailList == null || detailList.isEmpty()) {
            return false;
        }

        Iterator<DocumentDetailBean> it = detailList.iterator();
        while (it.hasNext()) {
            if (it.next().isSelect) {
                return true;
            }
        }

        return false;
    }

    /**
     * isClear = true 时清除该图已识别的文本
     */
    public void onEditNotify(EditNotifyBean eventBean, boolean isClear) {
        if (eventBean == null) {
            return;
        }

        if (detailList == null || detailList.isEmpty()) {
            updateCount();
            return;
        }

        Iterator<DocumentDetailBean> iterator = detailList.iterator();
        while (iterator.hasNext()) {
            DocumentDetailBean bean = iterator.next();

            if (bean == null) {
                continue;
            }

            if (!TextUtils.equals(bean.fileName, eventBean.oldFileName) && !TextUtils.equals(bean.imgName, eventBean.oldFileName)) {
                continue;
            }

            bean.imgUrl = imageDir + eventBean.newFileName;
            bean.imgName = eventBean.newFileName;
            bean.updateImg = true;

            if (isClear) {
                bean.isHasText = false;
                bean.text = null;
            }

            // bean is a new variable on each pass, so the background task saves the entry that
            // matched.
            ThreadUtils2.runInBackground(() -> saveItemBean(bean));

            break;
        }

        updateCount();
    }

    private static void saveItemBean(DocumentDetailBean bean) {
        DirectoryRepository.saveDocumentDetail(bean);
    }

    /**
     * Removes every selected page through the iterator, which keeps the loop valid while it
     * deletes. Each removed page gets its detail record updated in the background. Pages with a
     * server copy also have their name submitted and their stored OCR text deleted.
     */
    public void deleteSelected() {
        if (detailList == null) {
            return;
        }

        if (detailList.isEmpty()) {
            return;
        }

        Iterator<DocumentDetailBean> iterator = detailList.iterator();

        while (iterator.hasNext()) {
            DocumentDetailBean bean = iterator.next();

            if (bean == null) {
                continue;
            }

            if (!bean.isSelect) {
                continue;
            }

            if (bean.itemType == 1) {
                continue;
            }

            iterator.remove();

            // The server step runs only when the name is non-empty, does not contain "local", the
            // user is logged in and the network type is not 0.
            if (!TextUtils.isEmpty(bean.fileName) && !bean.fileName.contains("local") && LoginState.isLoggedIn() && NetworkUtils.getNetworkType2(AppEnv.getContext()) != 0) {
                OcrRequestModel.submitFileName(bean.fileName, null);
                ThreadUtils2.runInBackground(() -> removeItemText(bean));
            }

            ThreadUtils2.runInBackground(() -> deleteItemBean(bean));
        }

        // The whole document is deleted only when no page remains in the list.
        if (detailList == null || detailList.isEmpty() || (detailList.size() == 1 && detailList.contains(addItemBean))) {
            deleteWholeDocument();
            return;
        }

        // Some pages remain, so the count is stored again and the sort indexes are renumbered
        // without gaps. For example, deleting the middle one of pages 0, 1, 2 leaves sort values 0
        // and 1.
        updateCount();
        persistIndexes();
    }

    private static void removeItemText(DocumentDetailBean bean) {
        OcrTextRepository.deleteOcrText(bean.fileName);
    }

    private static void deleteItemBean(DocumentDetailBean bean) {
        DirectoryRepository.updateDetailFileName(bean.docId, bean.fileName);
    }

    /**
     * Matches the first page whose imgName equals editName (when editName is non-null) or whose
     * fileName equals originalName. That one page is removed, and its record is updated in the
     * background.
     */
    public void removeItemByName(String originalName, String editName) {
        if (detailList == null || detailList.isEmpty()) {
            return;
        }

        Iterator<DocumentDetailBean> iterator = detailList.iterator();

        while (iterator.hasNext()) {
            DocumentDetailBean bean;
            if ((bean = iterator.next()) == null) {
                continue;
            }

            if ((editName == null || !TextUtils.equals(editName, bean.imgName)) && !TextUtils.equals(originalName, bean.fileName)) {
                continue;
            }

            // The entry is removed through the list, not the iterator.
            detailList.remove(bean);
            ThreadUtils2.runInBackground(() -> deleteItemFile(bean));
            // Breaking right after the removal is required: calling next() on the iterator after
            // the list has changed would throw ConcurrentModificationException.
            break;
        }

        // More than one entry means at least one page is left. A single entry that is the
        // placeholder means no page is left, so the whole document is deleted. A single page
        // without the placeholder is kept. An empty list also deletes the document.
        if (detailList != null && !detailList.isEmpty()) {
            if (detailList.size() > 1) {
                updateCount();
                persistIndexes();
                return;
            }

            if (detailList.contains(addItemBean)) {
                deleteWholeDocument();
                return;
            }

            updateCount();
            persistIndexes();
        } else {
            deleteWholeDocument();
        }
    }

    private static void deleteItemFile(DocumentDetailBean bean) {
        DirectoryRepository.updateDetailFileName(bean.docId, bean.fileName);
    }

    /**
     * Updates only the first page whose fileName matches. isHasText follows whether the new text
     * is empty, and the loop ends when the iterator runs out.
     */
    public void updateItemText(String fileName, String text) {
        if (detailList == null || detailList.isEmpty()) {
            return;
        }

        Iterator<DocumentDetailBean> iterator = detailList.iterator();
        do {
            DocumentDetailBean bean;
            if (!iterator.hasNext()) {
                return;
            }

            if ((bean = iterator.next()) != null && TextUtils.equals(fileName, bean.fileName)) {
                bean.text = text;
                bean.isHasText = !TextUtils.isEmpty(bean.text);
                return;
            }
        } while (true);
    }

    /**
     * The directories are recomputed straight away. Page paths and texts are rebuilt in the
     * background only when pages exist.
     */
    public void updateDocId(String docId) {
        this.docId = docId;
        imageDir = OcrSettings.getImageDirOf(docId);
        fileDir = OcrSettings.getOriginalDir(docId);
        if (detailList == null || detailList.isEmpty()) {
            return;
        }

        ThreadUtils2.runInBackground(() -> refreshPaths());
    }

    /**
     * Runs on a background thread. imgUrl is rebuilt for every entry, but filePath only when
     * fileName is set. Each text is reloaded from the repository, and event 37 is posted on the
     * main thread once every entry is done.
     */
    private void refreshPaths() {
        Iterator<DocumentDetailBean> iterator = detailList.iterator();

        while (iterator.hasNext()) {
            DocumentDetailBean bean = iterator.next();
            if (bean == null) {
                continue;
            }

            bean.imgUrl = this.imageDir + bean.imgName;
            if (!StringUtils.isEmpty(bean.fileName)) {
                bean.filePath = this.fileDir + bean.fileName;
            }
            bean.text = OcrTextRepository.getTextByName(bean.fileName);
            bean.isHasText = !TextUtils.isEmpty(bean.text);
        }

        ThreadUtils.runOnMainThread(() -> notifyRefresh());
    }

    private static void notifyRefresh() {
        AppEventBus.getInstance().post(37);
    }

    /**
     * Reloads every page's OCR text in the background, then posts event 37 on the main thread.
     * Does nothing for an empty list.
     */
    public void reloadTexts() {
        if (detailList == null || detailList.isEmpty()) {
            return;
        }

        ThreadUtils2.runInBackground(() -> fillTextsAndRefresh());
    }

    private void fillTextsAndRefresh() {
        Iterator<DocumentDetailBean> it = detailList.iterator();

        while (it.hasNext()) {
            DocumentDetailBean next = it.next();
            if (next == null) {
                continue;
            }

            next.text = OcrTextRepository.getTextByName(next.fileName);
            next.isHasText = !TextUtils.isEmpty(next.text);
        }

        ThreadUtils.runOnMainThread(() -> notifyItemsChanged());
    }

    private static void notifyItemsChanged() {
        AppEventBus.getInstance().post(37);
    }

    /**
     * Appends new pages before the placeholder by removing it first and adding it back at the end;
     * for example, [p1, p2, add] plus [p3] gives [p1, p2, p3, add]. Does nothing when the current
     * list is null or empty. New pages are unselected and get paths from the current directories.
     */
    public void addItems(ArrayList<DocumentDetailBean> arrayList) {
        if (detailList == null || detailList.isEmpty()) {
            return;
        }

        int i = 0;
        if (detailList.contains(addItemBean)) {
            detailList.remove(addItemBean);
            i = 1;
        }

        if (arrayList != null && !arrayList.isEmpty()) {
            Iterator<DocumentDetailBean> it = arrayList.iterator();

            while (it.hasNext()) {
                DocumentDetailBean next = it.next();
                next.docId = StringUtils.parseId(docId);
                next.isSelect = false;
                if (!StringUtils.isEmpty(next.imgName)) {
                    next.imgUrl = imageDir + next.imgName;
                    next.updateImg = true;
                }

                if (!StringUtils.isEmpty(next.fileName)) {
                    next.filePath = fileDir + next.fileName;
                }

                if (detailList != null) {
                    detailList.add(next);
                }
            }
        }

        // Any unselected entry, including a newly added page, clears allSelected. A fully selected
        // list leaves the flag unchanged.
        Iterator<DocumentDetailBean> iterator = detailList.iterator();

        while (iterator.hasNext()) {
            if (!iterator.next().isSelect) {
                allSelected = false;
                break;
            }
        }
        if (i != 0) {
            detailList.add(addItemBean);
        }

        updateCount();
        persistIndexes();
    }

    /**
     * Stores the page count without the placeholder; for example, 4 entries including the
     * placeholder store 3. The write runs in the background, but event 45 is posted at once,
     * before the write has finished. A null list leaves fileCount at its default value.
     */
    public void updateCount() {
        DirectoryBean bean = new DirectoryBean();
        bean.docId = StringUtils.parseId(docId);
        bean.name = docName;
        bean.time = OcrRequestModel.formatNow();
        bean.operateType = 1;

        if (detailList != null) {
            bean.fileCount = detailList.contains(addItemBean) ? detailList.size() - 1 : detailList.size();
        }

        ThreadUtils2.runInBackground(() -> {
            saveDirectory(bean);
        });

        AppEventBus.getInstance().post(45);
    }

    private static void saveDirectory(DirectoryBean bean) {
        DirectoryRepository.updateDirectory(bean);
    }

    /**
     * Local data is deleted, loading is hidden, event 45 is posted and the activity is finished
     * whether the server call succeeds or fails.
     */
    private void deleteWholeDocument() {
        OcrRequestModel.getDocument(docId, new ResultCallback<String>() {
            @Override
            public void onFailure(String str, String str2) {
                onDeleteFinished();
            }

            @Override
            public void onSuccess(String str) {
                onDeleteFinished();
            }

            private void onDeleteFinished() {
                ThreadUtils2.runInBackground(() -> deleteLocalData());

                hideLoading();
                AppEventBus.getInstance().post(45);

                if (context instanceof DocumentDetailActivity) {
                    ((DocumentDetailActivity) context).finish();
                }
            }

            // Deletes the directory record and the document's image folder, found at the sync
            // image directory plus "/" plus docId.
            private void deleteLocalData() {
                DirectoryRepository.deleteDirectory(StringUtils.parseId(docId));
                DoodleFileUtils.deleteFile(DocumentSyncManager.getImageDir() + "/" + docId);
            }
        });
    }

    /**
     * Returns the pages still needing OCR: a page counts as recognized only when isHasText is set
     * and text is non-empty. The placeholder is skipped, and an empty list gives null.
     */
    public ArrayList<DocumentDetailBean> getUnrecognizedItems() {
        if (detailList == null || detailList.isEmpty()) {
            return null;
        }

        ArrayList arrayList = new ArrayList();
        Iterator<DocumentDetailBean> it = detailList.iterator();

        while (it.hasNext()) {
            DocumentDetailBean next = it.next();
            if (next.itemType == 1 || (next.isHasText && !TextUtils.isEmpty(next.text))) {
                continue;
            } else {
                arrayList.add(next);
            }
        }

        return arrayList;
    }

    /**
     * A logged-out user gets the login or limit dialog instead. When every page already has text,
     * the result screen opens right away. Otherwise the remaining balance is checked before the
     * chain starts at index 0, with one start time shared by every request.
     */
    public void startOcrRecognition() {
        if (!LoginState.isLoggedIn()) {
            showLoginDialog();
            return;
        }

        showLoading();
        ArrayList<DocumentDetailBean> items = getUnrecognizedItems();
        if (items == null || items.isEmpty()) {
            openTextResult(0);
            hideLoading();
        } else {
            ocrCancelled = false;
            OcrRequestModel.getBalance(new ResultCallback<BalanceBean>() {
                @Override
                public void onFailure(String s, String s1) {
                    hideLoading();
                    ToastUtils2.showText(s1 == null ? "" : s1);
                }

                @Override
                public void onSuccess(BalanceBean limitBean) {
                    // Any balance above 0 lets the whole run start, even when there are more pages
                    // than balance; for example, a balance of 1 with 3 pages still starts.
                    if (limitBean.getBalance() > 0) {
                        recognizeFrom(items, 0, System.currentTimeMillis());
                    } else {
                        hideLoading();
                        ToastUtils2.showText("抱歉，今日次数已超限，明天再来吧~");
                    }
                }
            });
        }
    }

    /**
     * Loading is shown and hidden through the callbacks of OcrLimitHelper's dialog.
     */
    public void showLoginDialog() {
        OcrLimitHelper.showLimitDialog(context, new OcrBalanceHelper.OcrResultCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onHideLoading() {
                hideLoading();
            }
        });
    }

    /**
     * Processes the page at index. An index past the end shows an abnormal-data toast and closes
     * the progress dialog. The progress dialog is created only while none is showing, so one
     * dialog covers the whole run. It takes over from the loading spinner, which is hidden here.
     */
    private void recognizeFrom(List<DocumentDetailBean> list, final int index, final long startTime) {
        final DocumentDetailBean documentDetailBean = list != null && list.size() > index ? (DocumentDetailBean) list.get(index) : null;
        if (documentDetailBean == null) {
            if (identifyingDialog != null && identifyingDialog.isShowing()) {
                identifyingDialog.dismiss();
            }

            ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
            return;
        }

        if (identifyingDialog == null || !identifyingDialog.isShowing()) {
            identifyingDialog = new IdentifyingDialog(this.context);
            // Cancelling only sets the flag. A request already in flight still completes.
            identifyingDialog.setListener(() -> onOcrCancel());
            identifyingDialog.show();
            identifyingDialog.setProgress(0);
            hideLoading();
        }

        ThreadUtils2.runInBackground(() -> runOcr(documentDetailBean, startTime, index, list));
    }

    private void onOcrCancel() {
        ocrCancelled = true;
    }

    /**
     * Runs in the background. It uses the edited image when updateImg is set, else the original. A
     * missing file, a directory or an image that fails to decode ends the run with a toast.
     * Otherwise the decoded bitmap is encoded and sent with the configured language.
     */
    private void runOcr(DocumentDetailBean documentDetailBean, final long startTime, final int index, final List list) {
        File file = new File(documentDetailBean.updateImg ? documentDetailBean.imgUrl : documentDetailBean.filePath);
        if (!file.exists() || file.isDirectory()) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
            if (identifyingDialog != null && identifyingDialog.isShowing()) {
                identifyingDialog.dismiss();
            }
            return;
        }

        Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (decodeFile == null) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
            if (identifyingDialog != null && identifyingDialog.isShowing()) {
                identifyingDialog.dismiss();
                return;
            }

            return;
        }

        String encode = BitmapEncoder.encode(decodeFile);
        final DocumentDetailBean documentDetailBean2 = documentDetailBean;
        OcrRequestModel.recognizeImage(encode, OcrSettings.ocrLanguage, startTime, new ResultCallback<ArrayList<OcrImageToTextBean>>() {
            @Override
            public void onFailure(String str, String str2) {
                // After a cancel, failures are silent. In either case the run stops here because
                // the next page is never requested.
                if (ocrCancelled) {
                    return;
                }

                ToastUtils2.showText(str2);
                if (identifyingDialog != null && identifyingDialog.isShowing()) {
                    identifyingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ArrayList<OcrImageToTextBean> arrayList) {
                // The result is stored on the page as JSON and the list is refreshed. Pages whose
                // fileName is null or contains "local" skip the server upload. The local save
                // receives 1 for those pages and 0 for the rest.
                if (arrayList != null) {
                    documentDetailBean2.isHasText = true;
                    documentDetailBean2.text = GsonUtils.toJson(arrayList);
                    if (context instanceof DocumentDetailActivity) {
                        ((DocumentDetailActivity) context).refreshList();
                    }

                    int f = 0;
                    if (documentDetailBean2.fileName == null || documentDetailBean2.fileName.contains("local")) {
                        f = 1;
                    } else {
                        OcrRequestModel.saveOcrText(documentDetailBean2.fileName, documentDetailBean2.text, null);
                    }

                    final DocumentDetailBean documentDetailBean = documentDetailBean2;
                    final int n = f;
                    ThreadUtils2.runInBackground(() -> saveOcrTextOf(documentDetailBean, n));

                    // A cancel takes effect after the page in flight. Its text is kept, but
                    // returning here skips both the progress update and the request for the next
                    // page.
                    if (ocrCancelled) {
                        return;
                    }

                    if (identifyingDialog != null && identifyingDialog.isShowing()) {
                        // Progress is the percentage of pages done; for example, index 1 of 4
                        // pages gives (2 * 100) / 4 = 50.
                        identifyingDialog.setProgress(((index + 1) * 100) / list.size());
                    }
                }

                // After the last page, the flag is reset, the dialog is closed and the result
                // screen opens at position 0. Otherwise the next page is requested from inside
                // this callback.
                if (index == list.size() - 1) {
                    ocrCancelled = false;
                    if (identifyingDialog != null && identifyingDialog.isShowing()) {
                        identifyingDialog.dismiss();
                    }

                    openTextResult(0);
                } else {
                    recognizeFrom(list, index + 1, startTime);
                }
            }
        });
    }

    private static void saveOcrTextOf(DocumentDetailBean bean, int n) {
        OcrTextRepository.saveOcrText(bean.fileName, bean.text, n);
    }

    /**
     * i is passed as the clicked position. The page data is built fresh from every current page,
     * excluding the placeholder.
     */
    public void openTextResult(int i) {
        Intent intent = new Intent(context, (Class<?>) TextIdentifyResultActivity.class);
        intent.putExtra("Router", "DocumentDetailActivity");
        intent.putExtra("data_click_position", i);
        intent.putExtra("data_document_id", docId);
        intent.putExtra("data_document_name", docName);
        intent.putParcelableArrayListExtra("keyOfEasyPhotosResultPaths", buildOcrInfoList());
        context.startActivity(intent);
    }

    /**
     * Loading is only shown when the context is the detail activity. Any other context skips it
     * without error.
     */
    private void showLoading() {
        if (context instanceof DocumentDetailActivity) {
            ((DocumentDetailActivity) this.context).showLoadingDialog(false);
        }
    }

    private void hideLoading() {
        if (context instanceof DocumentDetailActivity) {
            ((DocumentDetailActivity) this.context).dismissLoading();
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise the sort order is written in the
     * background.
     */
    public void persistIndexes() {
        if (detailList == null || detailList.isEmpty()) {
            return;
        }

        ThreadUtils2.runInBackground(() -> writeItemIndexes());
    }

    private void writeItemIndexes() {
        int order = 0;

        // Iterates over a copy, so main-thread changes to detailList during the writes do not
        // disturb the loop.
        Iterator<DocumentDetailBean> iterator = new CopyOnWriteArrayList(detailList).iterator();

        while (iterator.hasNext()) {
            DocumentDetailBean item = iterator.next();
            // The placeholder is skipped, so pages get consecutive sort values from 0 in list
            // order.
            if (item.itemType == 1) {
                continue;
            }

            DirectoryRepository.updateImageSort(item.fileName, order);
            order++;
        }
    }
}
