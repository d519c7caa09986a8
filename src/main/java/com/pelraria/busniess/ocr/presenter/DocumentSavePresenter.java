/*
 * Copies or moves a list of scanned pages out of a source document into a target directory. The
 * target is either one created on the spot by createDirectory or an existing one given to
 * saveDocumentsToDirectory. Both entry points go through prepareDocumentFiles, which creates the
 * target folders and hands the per-page work to a background task; that task rewrites each page
 * bean in place and calls back on the main thread with the same list. The callbacks then store the
 * directory record and call finishMove, which posts bus events, opens the move dialog and reloads
 * DocumentMoveActivity when that is the context.
 */
package com.pelraria.busniess.ocr.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelraria.business.AppEnv;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.activity.DocumentDetailActivity;
import com.pelraria.busniess.ocr.activity.DocumentMoveActivity;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.callback.DocumentListCallback;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.dialog.MoveItemDialog;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.umeng.umzid.R;

import java.util.ArrayList;

public class DocumentSavePresenter {

    /**
     * Used to start activities and read strings; when it is a DocumentMoveActivity it is also
     * finished, reloaded or has its loading view dismissed.
     */
    private Context context;
    /**
     * Id of the source document; prepareDocumentFiles does nothing while it is null, and
     * postDocumentEvent compares the target id against it.
     */
    private String documentId;

    /**
     * Kept so a second showMoveDialog call while the dialog is up is ignored, and so
     * dismissMoveDialog can close it.
     */
    private MoveItemDialog.Builder moveDialog;

    /**
     * Picks copyFile over renameFile, saveOcrText over saveOcrTextWithExtra, the dialog texts, and
     * which event postDocumentEvent sends.
     */
    private boolean editMode;

    /** 要修改的文档列表 */
    private ArrayList<DocumentDetailBean> documents;

    public DocumentSavePresenter(Context context, boolean editMode, ArrayList<DocumentDetailBean> documents, String documentId) {
        this.context = context;
        this.editMode = editMode;
        this.documents = documents;
        this.documentId = documentId;
    }

    /**
     * Creates a new directory from the pages: the files are copied or moved first, and the
     * DirectoryBean is built only in the callback, with the rewritten page list as its contents.
     */
    public void createDirectory(String name) {
        String appName = AppEnv.getContext().getResources().getString(R.string.app_name);
        // The id is the hash of the app name plus the current millisecond time, then forced to be
        // non-positive: a hash of 12345 becomes -12345, a negative hash stays as it is, and zero
        // stays zero.
        int docId = (appName + System.currentTimeMillis()).hashCode();
        if (docId >= 0) {
            docId = -docId;
        }
        // Copied into a final local so the anonymous callback can read it.
        final int newDocId = docId;

        prepareDocumentFiles(String.valueOf(newDocId), new DocumentListCallback() {
            @Override
            public void onSuccess(ArrayList<DocumentDetailBean> documents) {
                final DirectoryBean bean = new DirectoryBean();
                bean.name = name;
                // Counts the list the callback passes back, which is the presenter's own page
                // list.
                bean.fileCount = (documents == null) ? 0 : documents.size();
                bean.time = OcrRequestModel.formatNow();
                bean.docId = newDocId;
                bean.operateType = 1;
                bean.fileNameList = documents;
                // The save is posted as a background task, while finishMove below runs at once on
                // the calling thread, so it does not wait for the save.
                ThreadUtils2.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        DirectoryRepository.saveDirectory(bean);
                    }
                });

                finishMove(bean, documents);
            }
        });
    }


    /**
     * Shows the result dialog for a directory; enter opens that directory in
     * DocumentDetailActivity, cancel closes DocumentMoveActivity when that is the context.
     */
    public void showMoveDialog(final DirectoryBean bean) {
        if (moveDialog != null && moveDialog.isDialogShowing()) {
            return;
        }
        moveDialog = new MoveItemDialog.Builder(context)
                .create()
                .setTexts(editMode);
        moveDialog.setListener(new MoveItemDialog.MoveItemListener() {
            @Override
            public void onEnter() {
                // With a null bean the enter button does nothing.
                if (bean == null) {
                    return;
                }
                //显示查看文档
                Intent intent = new Intent(context, DocumentDetailActivity.class);
                // The id is passed as a string, so a new directory's negative docId arrives as,
                // for example, "-12345".
                intent.putExtra("data_document_id", bean.docId + "");
                intent.putExtra("data_document_name", bean.name);
                intent.putParcelableArrayListExtra("data_document_picture_list", bean.fileNameList);
                intent.putExtra("is_to_main_page", true);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
                if (context instanceof DocumentMoveActivity) {
                    ((DocumentMoveActivity) context).finish();
                }
            }
        });
        moveDialog.showDialog();
    }

    public void dismissMoveDialog() {
        if (moveDialog != null && moveDialog.isDialogShowing()) {
            moveDialog.dismissDialog();
            // Clearing the reference after dismissing makes the next showMoveDialog build a fresh
            // dialog.
            moveDialog = null;
        }
    }

    /**
     * Adds the pages to an existing directory. It needs a non-null bean and a non-empty page list;
     * otherwise only a toast is shown. After the files land under bean.docId, the new pages are
     * appended to the directory's list and the whole list is renumbered. The page records and the
     * directory are then saved in the background before finishMove runs on the main thread.
     */
    public void saveDocumentsToDirectory(final DirectoryBean bean) {
        if (bean == null || documents == null || documents.isEmpty()) {
            ToastUtils2.showText(context.getString(com.quaritor.scanner.R.string.abnormal_data));
            return;
        }

        prepareDocumentFiles(String.valueOf(bean.docId), new DocumentListCallback() {
            @Override
            public void onSuccess(ArrayList<DocumentDetailBean> newDocs) {
                // A directory may have no list yet; creating one lets the append below work.
                if (bean.fileNameList == null) {
                    bean.fileNameList = new ArrayList<>();
                }

                if (newDocs != null) {
                    bean.fileNameList.addAll(newDocs);
                }

                //对新的文档排序
                int sort = 0;
                // Renumbers the combined list and overrides the 0-based sort that
                // copyDocumentFiles gave the new pages. With 3 existing pages and 2 new ones, the
                // new pages get 3 and 4 instead of 0 and 1. This works because addAll stored
                // references to the same bean objects that newDocs holds.
                for (DocumentDetailBean detail : bean.fileNameList) {
                    detail.sort = sort;
                    sort++;
                }

                //修改文档数量、时间、保存
                bean.time = OcrRequestModel.formatNow();
                bean.operateType = 1;
                bean.fileCount = (bean.fileNameList == null) ? 0 : bean.fileNameList.size();
                // Everything inside runs off the main thread; the UI steps are posted back with
                // runOnMainThread.
                ThreadUtils2.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        //将排序更新到数据库中
                        ThreadUtils2.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                // Saves the new page beans with their renumbered sort as its own
                                // background task rather than in line with updateDirectory.
                                DirectoryRepository.saveDocumentDetails(newDocs);
                            }
                        });

                        DirectoryRepository.updateDirectory(bean);

                        // Loading is dismissed and finishMove run only after updateDirectory has
                        // returned.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (context instanceof DocumentMoveActivity) {
                                    ((DocumentMoveActivity) context).dismissLoading();
                                }
                                finishMove(bean, newDocs);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 将要修改的图片、文本拷贝到新的目录
     */
    private void prepareDocumentFiles(final String destDocId, final DocumentListCallback callback) {
        // Returns without calling the callback when there are no pages, no source id or no target
        // id, so the callers' follow-up steps never run in that case.
        if (documents == null || documents.isEmpty() || documentId == null || destDocId == null) {
            return;
        }

        // Target folders are derived from the target document id and created here on the calling
        // thread, before the copy task starts.
        final String newImgDir = OcrSettings.getImageDir(destDocId);
        final String newFileDir = OcrSettings.getFileDir(destDocId);

        //创建文件夹
        DirUtil.createDir(newImgDir);
        DirUtil.createDir(newFileDir);

        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                copyDocumentFiles(destDocId, newImgDir, newFileDir, callback);
            }
        });
    }

    /**
     * 文件拷贝
     */
    private void copyDocumentFiles(String destDocId, String newImgDir, String newFileDir, DocumentListCallback callback) {
        // Runs on a background thread and walks the page list in order. Each non-null page gets a
        // fresh local file name, the target docId and a sort index counted only over non-null
        // pages, so [A, null, B] gives A sort 0 and B sort 1. Each bean is changed in place, and
        // the callback gets the same list back.
        int sort = 0;
        for (DocumentDetailBean bean : documents) {
            if (bean == null) {
                continue;
            }

            String fileName = OcrSettings.generateLocalFileName();

            // 修改docId、sort、fileName
            bean.sort = sort++;
            // destDocId is the target id in string form, so for a new directory "-12345" becomes
            // -12345 again.
            bean.docId = StringUtils.toInt(destDocId);

            //拷贝OCR文本
            String srcText = OcrTextRepository.getTextByName(bean.fileName);
            // Pages with no stored OCR text are carried over without text.
            if (srcText != null) {
                if (editMode) {
                    OcrTextRepository.saveOcrText(fileName, srcText, 1);
                } else {
                    // Move mode passes both the old and the new name; edit mode saves the text
                    // under the new name only.
                    OcrTextRepository.saveOcrTextWithExtra(bean.fileName, fileName, srcText, 1);
                }
            }

            //拷贝图片 (copy mode copies, so the source page keeps its pictures; move mode moves them)
            if (bean.updateImg) {
                // Only pages flagged updateImg get a new image file and imgName; others keep their
                // imgName and imgUrl.
                bean.imgName = fileName;
                if (editMode) DoodleFileUtils.copyFile(bean.imgUrl, newImgDir + fileName);
                else DoodleFileUtils.renameFile(bean.imgUrl, newImgDir + fileName);
            }
            //拷贝FilePath
            if (editMode) DoodleFileUtils.copyFile(bean.filePath, newFileDir + fileName);
            else DoodleFileUtils.renameFile(bean.filePath, newFileDir + fileName);

            // Set last, because the OCR lookup and the move-mode text save above still need the
            // old name.
            bean.fileName = fileName;
        }

        // Hands the list back on the main thread, where the callers build the dialog and touch the
        // activity.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(documents);
                }
            }
        });
    }

    /**
     * Shared last step of both flows: posts event code 45, then the document-specific event, shows
     * the move dialog for the target, and reloads the move screen's data.
     */
    private void finishMove(DirectoryBean bean, ArrayList<DocumentDetailBean> documents) {
        AppEventBus.getInstance().post(45);

        postDocumentEvent(String.valueOf(bean.docId), documents);

        showMoveDialog(bean);

        if (context instanceof DocumentMoveActivity) {
            ((DocumentMoveActivity) context).loadData();
        }
    }

    /**
     * In edit mode an event is posted only when the target is the source document itself; code 40
     * carries the added pages and the source id, and copies into any other directory post nothing.
     * In move mode code 39 is posted with the source id, whatever the target is.
     */
    private void postDocumentEvent(String docId, ArrayList<DocumentDetailBean> documents) {
        if (editMode) {
            if (TextUtils.equals(docId, documentId)) {
                //对原有文档进行修改通知
                AppEvent appEvent = new AppEvent();
                appEvent.setCode(40);
                EditNotifyBean notifyBean = new EditNotifyBean();
                notifyBean.addList = documents;
                notifyBean.dcId = documentId;
                appEvent.setData(notifyBean);

                AppEventBus.getInstance().post(appEvent);
            }
        } else {
            AppEventBus.getInstance().post(39, documentId);
        }
    }
}
