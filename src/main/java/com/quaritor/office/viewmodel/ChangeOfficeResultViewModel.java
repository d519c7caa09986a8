/*
 * Backs the screen shown after a picture-to-spreadsheet conversion. It stores the generated file
 * and the source photo under a document's folders, lets the user rename the file, and routes back
 * to the crop screen or home. saveDocument records the ids and runs saveToDirectory on a
 * background thread. That method copies both files into per-document directories, creates or
 * extends the DirectoryBean in DirectoryRepository, posts event-bus notices, and then sets
 * imageUrl on the UI thread. The directory field is shared by that save path and by rename.
 * filePath must be set before saveDocument, because createDetailBean copies from it.
 */
package com.quaritor.office.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quaritor.album.PhotoUploadBean;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.busniess.ocr.activity.AutoCropPreviewActivity;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.RenameHelper;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.util.ArrayList;

public class ChangeOfficeResultViewModel extends BaseViewModel {
    public String docId;
    /**
     * Path of the generated spreadsheet; createDetailBean copies from it and a rename moves it on
     * disk and rewrites it.
     */
    public String filePath;
    public String docName;
    public ObservableField<String> name = new ObservableField<>("");
    /**
     * When true, onEditClick forwards the document name and id to the crop screen.
     */
    public boolean isFormDetail;
    public ObservableField<DirectoryBean> directoryField = new ObservableField<>();
    /**
     * Bound image path, set by updateDisplayImage from the directory's first entry.
     */
    public ObservableField<String> imageUrl = new ObservableField<>("");

    /**
     * Set to true by showNameDialog for the view to observe.
     */
    public MutableLiveData<Boolean> showDialog = new MutableLiveData<>();

    /**
     * Record loaded or created by saveToDirectory on a background thread; rename and
     * updateDisplayImage read it and skip it while it is still null.
     */
    private DirectoryBean directory;

    public ChangeOfficeResultViewModel(Application application) {
        super(application);
    }

    public void showNameDialog(View view) {
        showDialog.setValue(true);
    }

    /**
     * Closes any open AutoCropPreviewActivity before starting a new one and then finishes this
     * screen.
     */
    public void onEditClick(View view) {
        EventTracker.trackClick(AppEnv.getContext(), "pic_excel_edit_add", "click", "pic_excel");
        ActivityHolder.finishActivity(AutoCropPreviewActivity.class.getName());

        Bundle bundle = new Bundle();
        bundle.putInt("selectedPositionChanged", 1);
        // The name and id are passed on only for an existing document, so the crop screen can add
        // to it.
        if (isFormDetail) {
            bundle.putString("data_document_name", docName);
            bundle.putString("data_document_id", docId);
            bundle.putBoolean("data_is_form_detail", isFormDetail);
        }
        startActivity(AutoCropPreviewActivity.class, bundle);
        finishActivity();
    }

    public void onHomepageClick(View view) {
        EventTracker.trackClick(AppEnv.getContext(), "pic_excel_edit_homepage", "click", "pic_excel");

        ActivityHolder.backToHome();
    }

    public void onRenameClick(View view) {
        EventTracker.trackClick(AppEnv.getContext(), "pic_excel_edit_rename", "click", "pic_excel");

        // The dialog hands the chosen name to rename.
        RenameHelper.showRenameDialog(view, docId, name -> rename(name));
    }

    /**
     * Updates the bound name, mirrors it into the cached directory only once it is loaded, and
     * renames the file off the main thread; for example "Budget" becomes "Budget.xlsx".
     */
    private void rename(String name) {
        this.name.set(name);
        if (directory != null) {
            directory.name = name;
        }
        String newName = name + ".xlsx";
        ThreadUtils2.runInBackground(() -> updateFilePath(newName));
    }

    /**
     * Replaces the file-name part of filePath, so "/x/old.xlsx" renamed to "Budget.xlsx" becomes
     * "/x/Budget.xlsx".
     */
    private void updateFilePath(String newName) {
        // 重命名文件
        DoodleFileUtils.renameFile(filePath, newName);
        // 更新filePath
        filePath = filePath.replace(FileUtils.getFileName(filePath), newName);
    }

    public void saveDocument(String docId, String docName, PhotoUploadBean photoUploadBean) {
        // The ids are stored on the fields first, because createDetailBean and
        // notifyDirectoryChanged read the fields rather than the parameters.
        this.docId = docId;
        this.docName = docName;
        ThreadUtils2.runInBackground(() -> {
            saveToDirectory(docId, photoUploadBean, docName);
        });
    }

    private void saveToDirectory(String docId, PhotoUploadBean photoUploadBean, String docName) {
        // Both target directories must exist before createDetailBean copies into them.
        DirUtil.mkdirs(OcrSettings.getFileDir(docId));
        DirUtil.mkdirs(OcrSettings.getImageDir(docId));
        DocumentDetailBean documentDetailBean = createDetailBean(photoUploadBean);

        ArrayList<DocumentDetailBean> detailBeans = new ArrayList<>();
        detailBeans.add(documentDetailBean);

        //查询表单
        directory = DirectoryRepository.queryDirectory(StringUtils.normalizeId(docId));
        // A new record holds just this entry, so fileCount is 1 and its sort stays 0.
        if (directory == null) {
            //创建表单
            directory = new DirectoryBean();
            directory.docId = StringUtils.normalizeId(docId);
            directory.name = docName;
            directory.time = OcrRequestModel.getCurrentTime();
            directory.operateType = 1;
            directory.fileNameList = detailBeans;
            directory.fileCount = directory.fileNameList.size();
            DirectoryRepository.insertDirectory(directory);
        } else {
            directory.time = OcrRequestModel.getCurrentTime();
            directory.operateType = 1;
            if (directory.fileNameList != null) {
                directory.fileNameList.addAll(detailBeans);
            } else {
                directory.fileNameList = detailBeans;
            }
            directory.fileCount = directory.fileNameList == null ? 0 : directory.fileNameList.size();
            // The new entry takes the last index; with 3 existing entries the list grows to 4,
            // fileCount becomes 4 and sort becomes 3.
            documentDetailBean.sort = directory.fileNameList != null ? directory.fileNameList.size() - 1 : 0;

            //向数据库中插入一条数据
            DirectoryRepository.insertDetails(detailBeans);
            //更新表单的时间
            DirectoryRepository.updateDirectory(directory);
        }

        // Posts event 45, then event 35 from notifyDirectoryChanged, passing this.docId as both
        // the old and the new id.
        AppEventBus.getInstance().post(45);
        notifyDirectoryChanged(this.docId);
        // imageUrl is bound to the view, so it is set on the UI thread after the save.
        ThreadUtils.runOnUiThread(() -> updateDisplayImage(docId));
    }

    /**
     * Shows the first entry of the list, which for an existing document is its earliest file, not
     * the one just saved. It prefers the image and falls back to the spreadsheet file.
     */
    private void updateDisplayImage(String docId) {
        if (directory == null || directory.fileNameList == null || directory.fileNameList.isEmpty()) {
            return;
        }
        DocumentDetailBean displayBean = directory.fileNameList.get(0);
        if (displayBean == null) {
            return;
        }
        if (!StringUtils.isEmpty(displayBean.imgName)) {
            imageUrl.set(OcrSettings.getImageDir(docId) + displayBean.imgName);
        } else {
            imageUrl.set(OcrSettings.getFileDir(docId) + displayBean.fileName);
        }
    }

    /**
     * Both stored names come from OcrSettings.newFileName. The generated file comes from filePath,
     * and the image is the photo's original, uncropped path.
     */
    private DocumentDetailBean createDetailBean(PhotoUploadBean photoUploadBean) {
        DirUtil.mkdirs(OcrSettings.getFileDir(docId));
        DocumentDetailBean documentDetailBean = new DocumentDetailBean();
        documentDetailBean.fileName = OcrSettings.newFileName();//保存文档名字
        documentDetailBean.filePath = OcrSettings.getFileDir(docId) + documentDetailBean.fileName;//保存完整路径
        documentDetailBean.imgName = OcrSettings.newFileName();
        documentDetailBean.imgUrl = OcrSettings.getImageDir(docId) + documentDetailBean.imgName;
        documentDetailBean.docId = StringUtils.normalizeId(docId);
        documentDetailBean.sort = 0;
        documentDetailBean.updateImg = true;
        DoodleFileUtils.copyFile(filePath, documentDetailBean.filePath);
        DoodleFileUtils.copyFile(photoUploadBean.originalPath, documentDetailBean.imgUrl);//存的是原图

        return documentDetailBean;
    }

    private void notifyDirectoryChanged(String newDcId) {
        EditNotifyBean notifyBean = new EditNotifyBean();
        // Sends the whole entry list, not only the entry just added.
        notifyBean.addList = directory.fileNameList;
        notifyBean.dcId = docId;
        notifyBean.newDcId = newDcId;

        AppEventBus.getInstance().post(35, notifyBean);
    }
}
