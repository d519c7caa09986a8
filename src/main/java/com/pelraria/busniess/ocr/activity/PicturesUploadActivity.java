/*
 * Screen that takes photos from its Intent, compresses each edited and original image into a
 * per-document folder, and hands the resulting pages to the next screen. initData derives the
 * document id, name and folders, and looks up any stored directory off the UI thread. Processing
 * starts only after that lookup, so prepareDirectory can tell a new document from an existing one.
 * processPhotos runs convertPhotos on the io scheduler, which fills documentDetails and posts
 * progress to the UI thread. Both the completion and error paths end in onConvertFinished, which
 * posts two bus events and picks one destination from the Intent values.
 */
package com.pelraria.busniess.ocr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.album.PhotoUploadBean;
import com.quaritor.multiple.activity.MultipleShotsActivity;
import com.quaritor.scanner.R;
import com.quaritor.single.activity.SingleEditActivity;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.ImageSizeConfig;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * 图片 处理页面
 */
public class PicturesUploadActivity extends BaseActivity {
    /**
     * Read from the "uploadPhoto" extra, and its size is the progress total.
     */
    private ArrayList<PhotoUploadBean> uploadPhotos;
    /**
     * The "original" subfolder of documentDir, which receives the compressed source images.
     */
    private String originalDir;
    /**
     * 修改后的图片存储路径
     */
    private String documentDir;
    private String documentId;
    private String documentName;
    /**
     * Pages built by convertPhotos in kept order: filled on the io thread, and read on the UI
     * thread only after completion is delivered.
     */
    private ArrayList<DocumentDetailBean> documentDetails;
    private boolean isFormDetail;
    /**
     * Defaults to 1 when the extra is absent, and the values 5 or 6 route to the edit screens in
     * onConvertFinished.
     */
    private int selectedPosition;
    private String photoSource = "";
    private boolean isFromMultipleShots;
    /**
     * Stored record for documentId, or null when none was found, which decides between insert and
     * append in prepareDirectory.
     */
    private DirectoryBean directory;

    /**
     * 是否选择了文本
     */
    private boolean isSelectedText;
    /**
     * Bound in onCreate and cleared in onDestroy, which is why the progress code checks these for
     * null.
     */
    ProgressBar progressBar;
    TextView tv_progress;
    TextView tv_point;

    /**
     * The value "longGrap" adds full paths to each page and routes the result to sharing.
     */
    private String grapMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures_upload);
        // Views are bound before initData starts the work that later updates them.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Base folder only; the document id is appended once it is known.
        documentDir = DocumentSyncManager.getImageDir();

        uploadPhotos = getIntent().getParcelableArrayListExtra("uploadPhoto");
        documentId = getIntent().getStringExtra("data_document_id");
        documentName = getIntent().getStringExtra("data_document_name");
        isFormDetail = getIntent().getBooleanExtra("data_is_form_detail", false);
        isFromMultipleShots = getIntent().getBooleanExtra("is_from_multiple_shots_create", false);
        selectedPosition = getIntent().getIntExtra("selectedPositionChanged", 1);
        photoSource = getIntent().getStringExtra("photo");
        isSelectedText = getIntent().getBooleanExtra("isSelectedText", false);
        if (getIntent().getStringExtra("long_grap") != null) {
            grapMode = getIntent().getStringExtra("long_grap");
        }

        // No id in the Intent means a new local document.
        if (StringUtils.isEmpty(documentId)) {
            // 生成的本地文档 id 不大于 0
            int id = (getString(com.umeng.umzid.R.string.app_name) + System.currentTimeMillis()).hashCode();
            documentId = String.valueOf(id >= 0 ? -id : id);
        }

        if (StringUtils.isEmpty(documentName)) {
            documentName = OcrSettings.getDefaultDocName();
        }

        // With base B and id -12345 the folders become B/-12345 and B/-12345/original.
        documentDir = documentDir + "/" + documentId;
        //原路径
        originalDir = documentDir + "/original";
        // Both folders are created before any compression targets them.
        DirUtil.createDir(documentDir);
        DirUtil.createDir(originalDir);

        // Processing is not started here but from loadDirectoryInfo, once the lookup is done.
        ThreadUtils2.execute(this::loadDirectoryInfo);

    }

    private void loadDirectoryInfo() {
        // Runs on the worker thread, and the result is stored before startProcessing is queued, so
        // prepareDirectory sees it.
        directory = DirectoryRepository.getDirectory(StringUtils.parseNumber(documentId));
        runOnUiThread(this::startProcessing);
    }

    private void startProcessing() {
        processPhotos(uploadPhotos);
    }

    private void processPhotos(ArrayList<PhotoUploadBean> photos) {
        // Nothing to process, so the screen closes without posting any event.
        if (photos == null || photos.isEmpty()) {
            finish();
            return;
        }

        // A fresh list on each run; convertPhotos appends to it.
        documentDetails = new ArrayList<>();

        if (progressBar != null) {
            progressBar.setProgress(0);
            // The max counts every photo, including null entries that convertPhotos skips.
            progressBar.setMax(photos.size());
        }

        // Conversion runs on the io scheduler and callbacks on the main thread; onNext is left
        // empty because convertPhotos emits nothing but completion.
        Observable.create((Observable.OnSubscribe<Object>) emitter -> convertPhotos(photos, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        onConvertFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions other than IOException end the loop early, but pages already
                        // converted still go through onConvertFinished.
                        e.printStackTrace();
                        onConvertFinished();
                    }

                    @Override
                    public void onNext(Object integer) {
                    }
                });
    }

    /**
     * Runs on the io thread, and for each photo it compresses the edited and original images,
     * moves them into the document folders under file names only, and appends a
     * DocumentDetailBean.
     */
    private void convertPhotos(ArrayList photos, Subscriber emitter) {
        if (photos != null) {
            // Counts only kept pages, so sort values run 0, 1, 2 without gaps when photos are
            // skipped.
            int rank = 0;
            // Incremented inside the posted UI runnables, one per photo in list order.
            AtomicInteger processedIndex = new AtomicInteger();
            for (PhotoUploadBean item : (ArrayList<PhotoUploadBean>) photos) {

                // Posted before the null check, so skipped photos still advance the progress.
                runOnUiThread(() -> {
                    updateProgress(processedIndex);
                });

                if (item == null) {
                    continue;
                }

                // An IOException affects only this photo, and the loop moves on to the next.
                try {
                    List<File> editList = null;
                    List<File> originalList = null;

                    if (!StringUtils.isEmpty(item.editPath)) {// 编辑后
                        // Images at or below ImageSizeConfig.getMaxSize() KB are returned
                        // uncompressed from where they lie, which copyToDir handles.
                        editList = Luban.with(PicturesUploadActivity.this)
                                .load(item.editPath)
                                .ignoreBy(ImageSizeConfig.getMaxSize())
                                .setTargetDir(documentDir)
                                .get();
                    }

                    if (!StringUtils.isEmpty(item.originalPath)) {//原图
                        originalList = Luban.with(PicturesUploadActivity.this)
                                .load(item.originalPath)
                                .ignoreBy(ImageSizeConfig.getMaxSize())
                                .setTargetDir(originalDir)
                                .get();
                    }

                    String editPath = null;
                    String originalPath = null;

                    // One path was loaded, so only the first result is used.
                    if (editList != null && editList.size() > 0) {
                        // Returns a bare file name, not a full path, or null.
                        editPath = copyToDir(editList.get(0), documentDir);
                    }

                    if (originalList != null && originalList.size() > 0) {
                        originalPath = copyToDir(originalList.get(0), originalDir);
                    }

                    // A photo that yields neither image is dropped and takes no rank.
                    if (StringUtils.isEmpty(editPath) && StringUtils.isEmpty(originalPath)) {
                        continue;
                    }

                    DocumentDetailBean documentDetail = new DocumentDetailBean();
                    documentDetail.imgName = StringUtils.isEmpty(editPath) ? null : editPath;
                    documentDetail.fileName = StringUtils.isEmpty(originalPath) ? null : originalPath;
                    documentDetail.docId = StringUtils.parseNumber(documentId);
                    documentDetail.sort = rank;
                    //修过图片才更新
                    documentDetail.updateImg = !StringUtils.isEmpty(editPath);

                    if (TextUtils.equals(grapMode, "longGrap")) {
                        // Long-capture pages also carry full paths, built from the folders and the
                        // stored names.
                        documentDetail.imgUrl = documentDir + "/" + editPath;
                        documentDetail.filePath = originalDir + "/" + originalPath;
                    }
                    rank++;

                    if (documentDetails != null) {
                        documentDetails.add(documentDetail);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Completion is signalled even when photos is null, so onConvertFinished still runs.
        emitter.onCompleted();
    }


    private void updateProgress(AtomicInteger processedIndex) {
        // getAndIncrement returns the old value, so the first update shows index 0.
        int now = processedIndex.getAndIncrement();
        showProgress(now);
    }

    /**
     * A file outside folder, such as an uncompressed source, is copied in under a generated name,
     * and that name is returned only if the copy exists. A file already in folder is renamed in
     * place instead. The result is null for a null or missing file.
     */
    private String copyToDir(File file, String folder) {
        String path = null;
        if (file != null && file.exists()) {
            if (!TextUtils.equals(file.getParent(), folder)) {
                String name = OcrSettings.generateLocalFileName();
                String targetPath = folder + "/" + name;
                DoodleFileUtils.copyFile(file.getAbsolutePath(), targetPath);

                if (new File(targetPath).exists()) {
                    path = name;
                }
            } else {
                path = renameToRandom(file);
            }
        }
        return path;
    }

    private void showProgress(int now) {
        if (tv_progress != null) {
            // With 4 photos and now 1 the value is 100*1/4 = 25, shown as 25%; the division is
            // integer, so 3 photos and now 1 give 33%.
            tv_progress.setText(getString(R.string.s_schedule) + Math.round(100 * now / uploadPhotos.size()) + "%");
        }
        if (tv_point != null) {
            if (uploadPhotos != null) {
                // Shown from one: now 1 of 4 reads "2/4".
                tv_point.setText(now + 1 + "/" + uploadPhotos.size());
            }
        }
        if (progressBar != null) {
            progressBar.setProgress(now);
        }
    }

    /**
     * 图片随机命名
     */
    private String renameToRandom(File file) {
        // Swaps the name inside the absolute path, so the file stays in its folder. It returns the
        // new name on success, the old name when renameTo fails, and an empty string for a null or
        // missing file.
        if (file != null && file.exists()) {
            String oldPath = file.getAbsolutePath();
            String oldName = file.getName();
            String newName = OcrSettings.generateLocalFileName();
            String newPath = oldPath.replace(oldName, newName);

            if (file.renameTo(new File(newPath))) {
                return newName;
            }

            return oldName;
        }
        return "";
    }

    private void onConvertFinished() {
        // Codes 45 and 44 are posted before routing, whether or not any page was produced.
        AppEventBus.getInstance().postCode(45);
        sendFinishEvent();
        // Routes are checked in fixed order: multiple shots, source "ocr", "ocr_selets", long
        // capture, then selectedPosition; the first match wins, and TextUtils.equals accepts a
        // null photoSource or grapMode.
        if (documentDetails != null && documentDetails.size() > 0) {
            if (isFromMultipleShots) {
                prepareDirectory();
                startTextMoreActivity(documentId, documentName);
                return;
            } else if (TextUtils.equals("ocr", photoSource)) {
                startTextIdentifyActivity();
                return;
            } else if (TextUtils.equals("ocr_selets", photoSource)) {
                returnPictureList();
                return;
            } else if (TextUtils.equals(grapMode, "longGrap")) {
                startShareActivity();
                return;
            }
            // The value 5 or 6 reopens editing, while any other value saves the pages and opens
            // the document view.
            if (selectedPosition == 5 || selectedPosition == 6) {
                startEditActivity();
            } else {
                prepareDirectory();
                startTextMoreActivity(documentId, documentName);
            }
        } else {
            // No page survived conversion, so the screen closes without opening another one.
            finish();
        }
    }

    /**
     * Runs on the UI thread after conversion, reading documentDetails and the directory loaded at
     * start.
     */
    private void prepareDirectory() {

        if (directory == null) {
            // No stored record, so a new directory holding all the pages is inserted.
            directory = new DirectoryBean();

            directory.name = documentName;
            directory.time = OcrRequestModel.formatNow();
            directory.fileCount = documentDetails.size();
            directory.docId = StringUtils.parseNumber(documentId);
            directory.operateType = 1;
            directory.fileNameList = documentDetails;

            ThreadUtils2.execute(this::insertDirectory);

        } else {
            // With an existing record, new pages are numbered after its current pages, replacing
            // the 0-based ranks: with 3 stored pages the new ones get sort 4, 5 and 6.
            int addedIndex = directory.fileNameList == null ? 0 : directory.fileNameList.size();

            for (DocumentDetailBean detailBean : documentDetails) {
                detailBean.sort = ++addedIndex;
            }

            ThreadUtils2.execute(this::saveDocumentDetails);
        }
    }

    private void insertDirectory() {
        DirectoryRepository.saveDirectory(directory);
    }

    private void saveDocumentDetails() {
        // Sets status 1 and the current time on the directory before storing the new pages.
        DirectoryRepository.updateDirectoryStatus(StringUtils.parseNumber(documentId), 1, OcrRequestModel.formatNow());
        DirectoryRepository.saveDocumentDetails(documentDetails);
    }

    private void sendFinishEvent() {
        AppEvent appEvent = new AppEvent();
        appEvent.setCode(44);
        appEvent.setData("finish");
        AppEventBus.getInstance().post(appEvent);
    }

    private void startTextMoreActivity(String id, String documentName) {
        Intent intent = new Intent(PicturesUploadActivity.this, TextMoreActivity.class);
        intent.putExtra("is_to_main_page", true);
        intent.putExtra("data_document_id", id);
        intent.putExtra("data_document_name", documentName);
        intent.putExtra("data_is_form_detail", isFormDetail);
        intent.putExtra("selectedPositionChanged", selectedPosition);
        startActivity(intent);
        finish();
    }

    private void returnPictureList() {
        Intent intent = new Intent();
        // Hands the pages back to the calling screen as a result, and nothing is stored in the
        // repository on this path.
        intent.putExtra("data_document_picture_list", buildOcrPictureList());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void startTextIdentifyActivity() {
        // Passes the picture list with the same id and flags, and pages are not saved by this
        // screen on this path.
        Intent intent = new Intent(PicturesUploadActivity.this, TextIdentifyActivity.class);
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_document_name", documentName);
        intent.putExtra("data_document_picture_list", buildOcrPictureList());
        intent.putExtra("data_is_form_detail", isFormDetail);
        intent.putExtra("selectedPositionChanged", selectedPosition);
        intent.putExtra("isSelectedText", isSelectedText);
        startActivity(intent);
        finish();
    }

    private void startEditActivity() {
        // Only originals are carried over, so edited images from this run are not passed on.
        ArrayList<PhotoUploadBean> imageInfoList = buildUploadPhotoList();

        if (imageInfoList.isEmpty()) {
            return;
        }

        Intent intent;
        // One page opens the single editor with position 5; more pages open the multi-shot editor
        // with 6.
        if (imageInfoList.size() == 1) {
            intent = new Intent(this, SingleEditActivity.class);
            intent.putExtra("selectedPositionChanged", 5);
        } else {
            intent = new Intent(this, MultipleShotsActivity.class);
            intent.putExtra("selectedPositionChanged", 6);
        }
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_document_name", documentName);
        intent.putParcelableArrayListExtra("uploadPhoto", imageInfoList);
        intent.putExtra("data_is_form_detail", isFormDetail);
        startActivity(intent);
        finish();
    }

    private void startShareActivity() {
        // In long-capture mode these pages carry the full paths set in convertPhotos.
        ShareActivity.start(this, false, documentName, documentId, documentDetails);
        finish();
    }

    /**
     * 批量返回图片地址
     */
    private ArrayList<OcrImageTextInfoBean> buildOcrPictureList() {
        ArrayList<OcrImageTextInfoBean> ocrImageTextInfoBeans = new ArrayList<>();
        for (DocumentDetailBean detailBean : documentDetails) {
            OcrImageTextInfoBean ocrImageTextInfoBean = new OcrImageTextInfoBean();
            if (detailBean.updateImg) {
                // Edit path and name are set only for pages whose image was edited, while the
                // original is set for every page.
                ocrImageTextInfoBean.setEditPath(documentDir + File.separator + detailBean.imgName);
                ocrImageTextInfoBean.setEditName(detailBean.imgName);
                ocrImageTextInfoBean.setHasEdit(true);
            }
            ocrImageTextInfoBean.setOriginalUrl(originalDir + File.separator + detailBean.fileName);
            ocrImageTextInfoBean.setOriginalName(detailBean.fileName);

            ocrImageTextInfoBeans.add(ocrImageTextInfoBean);
        }
        return ocrImageTextInfoBeans;
    }

    /**
     * 将图片转换成页面可进入修改所需的 PhotoUploadBean
     *
     * @return 一页（一张）或多页（多张）
     */
    private ArrayList<PhotoUploadBean> buildUploadPhotoList() {
        ArrayList<PhotoUploadBean> imageInfoList = new ArrayList<>();

        for (DocumentDetailBean detailBean : documentDetails) {
            PhotoUploadBean imageInfo = new PhotoUploadBean();
            // Rebuilds the full path from originalDir and the page's stored file name.
            imageInfo.originalPath = originalDir + File.separator + detailBean.fileName;
            imageInfoList.add(imageInfo);
        }

        return imageInfoList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views, so progress runnables that run afterwards find them null.
        ButterKnife.unbind(this);
    }
}
