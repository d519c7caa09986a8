/*
 * Loads document directories for a recycle-bin style view and deletes or restores them, keeping
 * the local database, image folders and server in step. refresh moves work to a background thread,
 * fetches the directory list, shows it, downloads each directory's first image if absent, then
 * shows the list again on the main thread. deleteDocument and removeDocument choose between a
 * server call and a purely local change based on the directory id and, for removal, the login
 * state. Database and file work always runs on a background thread. Results reach the
 * RecycleBinView held in callback, and each notification is skipped when that callback is null.
 */
package com.pelraria.busniess.ocr.model;

import android.content.Context;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.utils.glide.RetrofitStream;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.RecycleReductionBean;
import com.pelraria.busniess.ocr.contract.view.RecycleBinView;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.StreamUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DocumentModel {
    /**
     * View that receives list and result notifications; it may be null, and every call site checks
     * for that before using it.
     */
    private RecycleBinView callback;
    private Context context;

    public DocumentModel(RecycleBinView callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void refresh() {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                loadDirectories();
            }
        });
    }

    /**
     * Runs on the background thread started by refresh. The list is posted to the view twice: once
     * right away so it appears without waiting, and again after the downloads below so items can
     * pick up the newly saved images. Both posts pass the same list instance.
     */
    private void loadDirectories() {
        final List<DirectoryBean> directoryBeans = DirectoryRepository.getTypeOneDirectories();
        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                notifyDirectoriesLoaded(directoryBeans);
            }
        });
        if (!directoryBeans.isEmpty()) {
            // Only the first entry of each directory's file list is fetched, and null beans or
            // null or empty lists are skipped. The downloads run one after another on this thread,
            // so the second post waits for all of them.
            for (DirectoryBean bean : directoryBeans) {
                if (bean != null) {
                    if (bean.fileNameList != null && !bean.fileNameList.isEmpty()) {
                        downloadFile(bean.fileNameList.get(0), bean.docId);
                    }
                }
            }
        }

        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                notifyDocumentsLoaded(directoryBeans);
            }
        });
    }

    private void notifyDirectoriesLoaded(List<DirectoryBean> directoryBeans) {
        if (callback == null) {
            return;
        }
        callback.showList(directoryBeans);
    }

    private void notifyDocumentsLoaded(List<DirectoryBean> documents) {
        if (callback == null) {
            return;
        }
        callback.showList(documents);
    }

    /**
     * Saves one image of directory directoryId under the image directory, synchronously on the
     * caller's thread. When updateImg is set, the file goes to the edit folder under imgName;
     * otherwise it goes to the "original" subfolder under fileName. Either way the server is asked
     * for fileName, with flag "0" in the edited case and "1" in the original case.
     */
    private void downloadFile(DocumentDetailBean documentDetailBean, int directoryId) {
        String saveDirPath = null;
        File destFile;
        if (documentDetailBean.updateImg) {
            DirUtil.createDir(DocumentSyncManager.getImageDir() + File.separator + directoryId);
            saveDirPath = OcrSettings.getEditDir(String.valueOf(directoryId)) + documentDetailBean.imgName;
            destFile = new File(saveDirPath);
        } else {
            DirUtil.createDir(DocumentSyncManager.getImageDir() + File.separator + directoryId + File.separator + "original");
            saveDirPath = OcrSettings.getOriginalDir(String.valueOf(directoryId)) + documentDetailBean.fileName;
            destFile = new File(saveDirPath);
        }

        // An existing file counts as already downloaded, so it is not fetched again.
        if (destFile.exists()){
            return;
        }
        // Starts as an empty array so that a failed fetch falls through to the length check below,
        // and no empty file is created.
        byte[] bytes = new byte[0];
        try {
            bytes = new RetrofitStream(documentDetailBean.fileName, documentDetailBean.updateImg ? "0" : "1").getByte();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (null != bytes && 0 != bytes.length) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(destFile);
                outputStream.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Every path here ends by passing 0 and the current time to updateDirectoryField for the
     * directory, not by removing rows. A null bean is reported as success. Ids of zero or below
     * never reach the server and are updated locally. Positive ids first call removeDocument on
     * the server, and the same local update follows whether that call succeeds or fails.
     */
    public void deleteDocument(DirectoryBean bean) {
        if (bean == null) {
            if (callback == null) {
                return;
            }
            callback.showSuccess();
            return;
        }
        if (bean.docId <= 0) {
            ThreadUtils2.runInBackground(new Runnable() {

                @Override
                public void run() {
                    recycleDocument(bean);
                }
            });
            return;
        }
        OcrRequestModel.removeDocument(bean.docId, new ResultCallback<RecycleReductionBean>() {
            @Override
            public void onSuccess(final RecycleReductionBean body) {
                // The early return comes before the background update, so with no view attached
                // the local field is left unchanged.
                if (callback == null) {
                    return;
                }
                // The view receives null rather than the response body, on both success and
                // failure.
                callback.showReductionResult(null);

                ThreadUtils2.runInBackground(new Runnable() {

                    @Override
                    public void run() {
                        restoreDirectory(bean);
                    }
                });

            }

            private static void restoreDirectory(DirectoryBean bean) {
                DirectoryRepository.updateDirectoryField(bean.docId, 0, OcrRequestModel.formatNow());
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback == null) {
                    return;
                }
                callback.showReductionResult(null);

                ThreadUtils2.runInBackground(new Runnable() {

                    @Override
                    public void run() {
                        restoreDirectory(bean);
                    }
                });
            }
        });
    }

    private static void recycleDocument(DirectoryBean bean) {
        DirectoryRepository.updateDirectoryField(bean.docId, 0, OcrRequestModel.formatNow());
    }

    /**
     * Permanently deletes a directory. With a positive id and a logged-in user, setDocType is
     * first called on the server with type "1". Only on success is the view told and local data
     * removed. A failure leaves local data intact and shows a cancel-failure message with code
     * "-1". Any other case deletes locally straight away.
     */
    public void removeDocument(DirectoryBean bean) {
        if (bean == null) {
            if (callback == null) {
                return;
            }
            callback.showSuccess();
            return;
        }
        if (bean.docId > 0 && LoginState.isLogin()) {
            OcrRequestModel.setDocType(String.valueOf(bean.docId), String.valueOf(1), new ResultCallback<String>() {
                @Override
                public void onSuccess(final String body) {
                    if (callback == null) {
                        return;
                    }
                    // Here the view is notified before the deletion runs in the background, unlike
                    // the local path, which notifies after deleting.
                    callback.showSuccess();

                    ThreadUtils2.runInBackground(new Runnable() {

                        @Override
                        public void run() {
                            deleteDirectoryData(bean);
                        }
                    });

                }

                // Removes the database row, the OCR texts for the directory's file names, and the
                // folder named after the id under the image directory. deleteLocalFiles does the
                // same three steps in a different order.
                private static void deleteDirectoryData(DirectoryBean bean) {
                    DirectoryRepository.deleteDirectory(bean.docId);
                    OcrTextRepository.deleteOcrTexts(bean.fileNames);
                    DoodleFileUtils.deleteDir(DocumentSyncManager.getImageDir() + "/" + bean.docId);
                }

                @Override
                public void onFailure(String code, String msg) {
                    if (callback == null) {
                        return;
                    }
                    callback.showError("-1", AppEnv.getContext().getString(R.string.s_cancel_fail));
                }
            });
        } else {
            ThreadUtils2.runInBackground(new Runnable() {
                @Override
                public void run() {
                    deleteLocalFiles(bean);
                }
            });
        }

    }

    /**
     * Called on a background thread; it posts success to the main thread only after all three
     * deletions return.
     */
    private void deleteLocalFiles(DirectoryBean bean) {
        DirectoryRepository.deleteDirectory(bean.docId);
        DoodleFileUtils.deleteDir(DocumentSyncManager.getImageDir() + "/" + bean.docId);
        OcrTextRepository.deleteOcrTexts(bean.fileNames);

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifySuccess();
            }
        });
    }

    private void notifySuccess() {
        if (callback == null) {
            return;
        }
        callback.showSuccess();
    }
}
