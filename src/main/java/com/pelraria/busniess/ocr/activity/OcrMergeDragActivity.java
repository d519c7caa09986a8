/*
 * Shows the documents chosen for merging in a draggable list and, on confirm, builds one new
 * document from their pages. The merge hops between background and main threads. mergeDocuments
 * shows a loading dialog, and copyFilesAndCollect copies each page's files under fresh names and
 * renumbers them. buildDirectoryAndSave and saveDirectory store the new record, and finishMerge
 * opens the new document. The is_cancel_old_doc extra, held in cancelOldDoc, decides how OCR text
 * is saved and whether the source documents are removed.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.ocr.adapter.MergeDragAdapter;
import com.pelraria.busniess.ocr.adapter.touch.ItemDragCallback;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.callback.DocumentListCallback;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.util.ArrayList;

public class OcrMergeDragActivity extends BaseActivity {

    /**
     * Read from the intent in loadMergeList. When true, OCR text is saved with the old file name
     * too, and the source documents are removed after the merge.
     */
    private boolean cancelOldDoc;
    /**
     * Left package-visible because the generated binder assigns these two views directly.
     */
    RecyclerView rvMergeList;
    View cl_root_layout;

    private MergeDragAdapter mergeAdapter;

    private ArrayList<DirectoryBean> mergeList;

    public static void start(Context context, Bundle bundle) {
        ActivityUtils.startActivity(context, OcrMergeDragActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 浅色状态栏，使用深色状态栏图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int option = getWindow().getDecorView().getSystemUiVisibility();
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }

        // setContentView and ButterKnife.bind must come before the padding line, as cl_root_layout
        // is null until bound. Padding the root by the status bar height keeps content below the
        // status bar.
        setContentView(R.layout.activity_ocr_merge_drag);
        ButterKnife.bind(this);
        cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        EventLogger.logPageEvent("100039", "", "show");

        initRecyclerView();

        loadMergeList();
    }

    private void initRecyclerView() {
        mergeAdapter = new MergeDragAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMergeList.setLayoutManager(linearLayoutManager);
        rvMergeList.setAdapter(mergeAdapter);
        rvMergeList.setPadding(0, DensityUtils.dipToPx(0.5f), 0, DensityUtils.dipToPx(0f));
        // Drag support comes from ItemDragCallback over the adapter. Because the merge reads the
        // adapter's list, the order it holds when Complete is tapped sets the page order of the
        // new document.
        ItemTouchHelper.Callback callback = new ItemDragCallback(mergeAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rvMergeList);
    }

    // 加载数据
    private void loadMergeList() {
        // A missing extra leaves the adapter empty, and a tap on Complete then does nothing
        // because mergeDocuments returns on an empty list.
        mergeList = getIntent().getParcelableArrayListExtra("MERGE_LIST");
        cancelOldDoc = getIntent().getBooleanExtra("is_cancel_old_doc", false);
        if (mergeList != null) {
            mergeAdapter.appendData(mergeList);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                EventLogger.logPageEvent("100039", "1", "click");
                startMerge();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventLogger.logPageEvent("100039", "", "close");
        super.onDestroy();
    }

    private void startMerge() {
        String docName = getString(com.umeng.umzid.R.string.app_name) + System.currentTimeMillis();
        // The name joins the app name with the current millisecond time, so its hash differs per
        // merge. Negating a positive hash keeps the id non-positive: 12345 becomes -12345, while
        // -500 stays as is.
        int docId = docName.hashCode();
        // 本地新建的文档使用非正数 id
        if (docId >= 0) {
            docId = -docId;
        }
        int finalDocId = docId;
        ThreadUtils2.execute(() -> mergeAsync(finalDocId));
    }

    private void mergeAsync(int docId) {
        // The background task only posts mergeDocuments back to the main thread, where the loading
        // dialog is shown.
        ThreadUtils.runOnMainThread(() -> mergeDocuments(docId));
    }

    private void mergeDocuments(int docId) {
        if (mergeAdapter == null) return;
        // The adapter's list, in its current order, is the merge order. An empty list returns
        // before the loading dialog opens, so there is nothing to dismiss.
        ArrayList<DirectoryBean> mergeList = (ArrayList<DirectoryBean>) mergeAdapter.getData();
        if (mergeList.isEmpty()) return;
        String newName = OcrSettings.getDefaultDocName();

        showLoadingDialogWithText(false, getString(R.string.s_doc_merging));
        // The callback runs on the main thread after all files are copied, and passes the
        // renumbered pages on to build the directory record.
        prepareFiles(String.valueOf(docId), fileNameList -> buildDirectoryAndSave(newName, docId, mergeList, fileNameList));
    }

    private void buildDirectoryAndSave(String newName, int docId, ArrayList<DirectoryBean> mergeList, ArrayList<DocumentDetailBean> fileNameList) {
        DirectoryBean directoryBean = new DirectoryBean();
        directoryBean.name = newName;
        directoryBean.fileCount = fileNameList == null ? 0 : fileNameList.size();
        directoryBean.time = OcrRequestModel.formatNow();
        directoryBean.docId = docId;
        directoryBean.operateType = 1;
        directoryBean.fileNameList = fileNameList;
        // The database write runs off the main thread; saveDirectory then hops back to finish on
        // the main thread.
        ThreadUtils2.execute(() -> saveDirectory(directoryBean, docId, newName, mergeList));
    }

    private void saveDirectory(DirectoryBean directoryBean, int docId, String newName, ArrayList<DirectoryBean> mergeList) {
        DirectoryRepository.saveDirectory(directoryBean);
        ThreadUtils.runOnMainThread(() -> finishMerge(docId, newName, directoryBean, mergeList));
    }

    private void finishMerge(int docId, String newName, DirectoryBean directoryBean, ArrayList<DirectoryBean> mergeList) {
        // The dialog is dismissed before the validity check, so it closes even when the activity
        // is no longer usable and nothing else runs.
        dismissLoading();
        if (isActivityInvalid()) return;
        ToastUtils2.showText(getString(R.string.merge_successfully));

        Intent intent = new Intent(this, DocumentDetailActivity.class);
        intent.putExtra("is_to_main_page", true);
        intent.putExtra("data_document_id", String.valueOf(docId));
        intent.putExtra("data_document_name", newName);
        intent.putParcelableArrayListExtra("data_document_picture_list", directoryBean.fileNameList);
        startActivityWithFlag(intent, true);
        // Old documents are removed only after the new one is opened. Each removal runs on its own
        // background task, so finish does not wait for them.
        if (cancelOldDoc) {
            removeOldDocuments(mergeList);
        }
        AppEventBus.getInstance().postEvent(45);
        finish();
    }

    private void prepareFiles(String docIdStr, DocumentListCallback callback) {
        if (mergeAdapter == null) return;
        ArrayList<DirectoryBean> mergeList = (ArrayList<DirectoryBean>) mergeAdapter.getData();
        if (mergeList.isEmpty()) return;
        ThreadUtils2.execute(() -> copyFilesAndCollect(docIdStr, mergeList, callback));

    }

    private void copyFilesAndCollect(String docIdStr, ArrayList<DirectoryBean> mergeList, DocumentListCallback callback) {
        String docDir = OcrSettings.getDocImageDir(docIdStr);
        String originalDir = OcrSettings.getDocOriginalDir(docIdStr);
        DirUtil.makeDirs(docDir);
        DirUtil.makeDirs(originalDir);

        ArrayList<DocumentDetailBean> allFiles = new ArrayList<>();
        // sort runs across all source documents, so pages are numbered in merge order. Two pages
        // from the first document get 0 and 1, and three from the second get 2, 3 and 4.
        int sort = 0;
        for (int i = 0; i < mergeList.size(); i++) {
            DirectoryBean sourceDir = mergeList.get(i);
            String srcDocDir = OcrSettings.getDocImageDir(String.valueOf(sourceDir.docId));
            String srcOriginalDir = OcrSettings.getDocOriginalDir(String.valueOf(sourceDir.docId));

            // Documents with no page list, or an empty one, add no pages.
            if (sourceDir.fileNameList == null || sourceDir.fileNameList.size() <= 0) {
                continue;
            }

            for (DocumentDetailBean fileBean : sourceDir.fileNameList) {

                if (fileBean != null) {
                    String newImgName = OcrSettings.generateFileName();
                    // The beans from the source list are changed in place to belong to the new
                    // document; null beans are skipped.
                    fileBean.docId = StringUtils.parseInt(docIdStr);
                    fileBean.sort = sort++;
                    String ocrText = OcrTextRepository.getTextByName(fileBean.fileName);
                    if (ocrText != null) {
                        // OCR text is looked up by the old file name and stored under the new one.
                        // When old documents will be removed, the call that also takes the old
                        // name is used.
                        if (!cancelOldDoc) {
                            OcrTextRepository.saveOcrText(newImgName, ocrText, 1);
                        } else {
                            OcrTextRepository.saveOcrTextWithExtra(fileBean.fileName, newImgName, ocrText, 1);
                        }
                    }
                    if (!StringUtils.isEmpty(fileBean.imgName)) {
                        // Files are copied, so old documents that are kept still have theirs. The
                        // image and the original share newImgName in separate directories.
                        DoodleFileUtils.copyFile(srcDocDir + fileBean.imgName, docDir + newImgName);
                        fileBean.imgName = newImgName;
                    }
                    // The original file is copied whether or not an image name is set, and the new
                    // file name then replaces the old one.
                    DoodleFileUtils.copyFile(srcOriginalDir + fileBean.fileName, originalDir + newImgName);
                    fileBean.fileName = newImgName;
                    allFiles.add(fileBean);
                }
            }
        }
        ThreadUtils.runOnMainThread(() -> notifySuccess(callback, allFiles));
    }

    private static void notifySuccess(DocumentListCallback callback, ArrayList<DocumentDetailBean> allFiles) {
        if (callback != null) {
            callback.onSuccess(allFiles);
        }
    }

    private void removeOldDocuments(ArrayList<DirectoryBean> list) {
        if (list == null || list.isEmpty()) return;
        for (DirectoryBean item : list) {
            // Null entries are skipped.
            if (item != null) {
                ThreadUtils2.execute(() -> deleteDocument(item));
            }
        }
    }

    private static void deleteDocument(DirectoryBean dir) {
        // With a negative id or a logged-out user, the document is removed here: its directory
        // record, its OCR texts and its image directory. Otherwise the record's field is updated
        // with 1 and the current time, and setDocType is called with "0". An id of 0 with a
        // logged-in user takes that second branch.
        if (dir.docId < 0 || !LoginState.isLoggedIn()) {
            DirectoryRepository.deleteDirectory(dir.docId);
            OcrTextRepository.deleteOcrTexts(dir.fileNames);
            DoodleFileUtils.deleteFile(DocumentSyncManager.getImageDir() + "/" + dir.docId);
        } else {
            DirectoryRepository.updateDirectoryField(dir.docId, 1, OcrRequestModel.formatNow());
            OcrRequestModel.setDocType(String.valueOf(dir.docId), "0", null);
        }
    }
}
