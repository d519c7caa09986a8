/*
 * Syncs an OCR document between the server, the local database and the files on disk.
 * uploadLocalFiles uploads, in batches, every page whose name contains "local", then renames the
 * database row, the in-memory item and the file to the server-assigned name. Calling joinFileNames
 * after that gives the comma-separated names that saveDocument sends. saveDocument treats a
 * positive docId as an update and any other value as a new document. A new document that succeeds
 * moves its id, sort records and image folder to the server id; a failed request falls back to
 * saveDocRecord with operateType 1.
 */
package com.pelraria.busniess.ocr.util;

import android.text.TextUtils;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.busniess.ocr.bean.AddDoc;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.FileUploadBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档操作辅助类
 * 包含文档保存、文件上传等业务方法
 */
public class DocumentHelper {

    /**
     * 上传本地文件到服务器并更新文件名和路径
     */
    public static void uploadLocalFiles(String docId, DirectoryBean directoryBean) {
        // 收集需要上传的本地文件
        ArrayList<String> uploadFilePathList = new ArrayList<>();
        for (DocumentDetailBean item : directoryBean.fileNameList) {
            if (item != null && !StringUtils.isEmpty(item.fileName)) {
                // Only pages with a file on disk and a name carrying "local", which
                // OcrSettings.generateLocalFileName gives every new page, have not yet been
                // uploaded.
                if (!StringUtils.isEmpty(item.filePath) && item.fileName.contains("local")) {
                    uploadFilePathList.add(item.filePath);
                }
            }
        }

        // Nothing local means no request is sent at all.
        if (uploadFilePathList.isEmpty()) return;

        // 分批上传（每批最多 30 个）
        List<List<String>> splitLists = DocumentSyncManager.splitList(uploadFilePathList, 30);
        // Collects results from all batches, keyed by the fileName the server reports; that key is
        // later matched against each item's fileName.
        Map<String, String> pathNameMap = new HashMap<>();
        for (List<String> uploadPath : splitLists) {
            FileUploadBean fileUploadBean = OcrRequestModel.requestByType("1", uploadPath, FileUploadBean.class);
            if (fileUploadBean != null && fileUploadBean.code != null) {
                // Code 508 or 509 stops the remaining batches, but names gathered from earlier
                // batches are still applied below. A null response or any other code skips only
                // that batch.
                if ("508".equals(fileUploadBean.code) || "509".equals(fileUploadBean.code)) {
                    break;
                }
                if ("0".equals(fileUploadBean.code) && fileUploadBean.data != null && !fileUploadBean.data.isEmpty()) {
                    for (FileUploadBean.Data imageData : fileUploadBean.data) {
                        pathNameMap.put(imageData.fileName, imageData.uploadFileName);
                    }
                }
            }
        }
        if (!pathNameMap.isEmpty()) {
            for (DocumentDetailBean item : directoryBean.fileNameList) {
                if (item != null && pathNameMap.containsKey(item.fileName)) {
                    String url = pathNameMap.get(item.fileName);
                    if (url != null) {
                        // The renamed file goes into the document's original/ folder under the
                        // server name.
                        String destPath = OcrSettings.getOriginalDir(docId) + url;
                        // Order matters: the database row and the file are found by the old name
                        // and path, so each is renamed before the item field is overwritten.
                        DirectoryRepository.renameImage(item.fileName, url);
                        item.fileName = url;
                        DoodleFileUtils.renameFile(item.filePath, destPath);
                        item.filePath = destPath;
                    }
                }
            }
        }
    }

    /**
     * 文档保存结果回调
     */
    public abstract static class DocSaveCallback {
        public void onDocIdSaved(String newDocId) {
        }
    }

    /**
     * 保存文档到服务器和本地数据库
     */
    public static void saveDocument(String docId, String fileNames, String docName, DocSaveCallback callback) {
        String action;
        int operateType;
        // Throws NumberFormatException for a non-numeric id. Ids from OcrSettings.generateTempId
        // are never positive, so they always take the ADD path.
        if (Integer.parseInt(docId) > 0) {
            operateType = 0;
            action = "UPDATE";
        } else {
            operateType = 1;
            action = "ADD";
        }

        Map<String, String> map = new HashMap<>();
        String time = OcrRequestModel.formatNow();
        // Only updates send docId; for ADD the server assigns one and returns it.
        if (operateType == 0) {
            map.put("docId", docId);
        }
        map.put("name", docName);
        map.put("fileNames", fileNames);
        map.put("time", time);
        map.put("action", action);
        AddDoc addDoc = ApiClient.requestObject(ServerUrls.syncUpdateDocUrl, map, AddDoc.class);
        // Success means the response carries a non-empty docId; anything else falls through to a
        // local save.
        if (addDoc != null && addDoc.data != null && !StringUtils.isEmpty(addDoc.data.docId)) {
            if (operateType != 0) {
                // For a new document the temporary id is replaced by the server id in three
                // places: the directory row, the sort records and the image folder named after the
                // temporary id. The callback then lets the caller switch to the new id.
                DirectoryRepository.insertDirectory(Integer.parseInt(docId), Integer.parseInt(addDoc.data.docId), docName, fileNames, time);
                DirectoryRepository.updateDetailSort(StringUtils.parseInt(docId), StringUtils.parseInt(addDoc.data.docId));
                DoodleFileUtils.renameDirectory(DocumentSyncManager.getImageDir() + "/" + docId, addDoc.data.docId);
                if (callback != null) {
                    callback.onDocIdSaved(addDoc.data.docId);
                }
            } else {
                // A successful update is recorded locally under the server's docId with
                // operateType 0.
                saveDocRecord(addDoc.data.docId, fileNames, docName, operateType);
            }
        } else {
            // Both failed ADD and failed UPDATE keep the original docId and are marked with
            // operateType 1.
            saveDocRecord(docId, fileNames, docName, 1);
        }
    }

    /**
     * 保存文档记录到本地数据库
     */
    public static void saveDocRecord(String docId, String fileNames, String docName, int operateType) {
        DirectoryBean object = new DirectoryBean();
        object.docId = Integer.parseInt(docId);
        object.fileNames = fileNames;
        // Counts the comma-separated parts: "a,b,c" gives 3, and an empty string still gives 1,
        // because splitting it yields one empty element.
        object.fileCount = fileNames.split(",").length;
        object.name = docName;
        object.time = OcrRequestModel.formatNow();
        object.operateType = operateType;
        DirectoryRepository.updateDirectory(object);
    }

    /**
     * 将文件名列表拼接为字符串（逗号分隔）
     */
    public static String joinFileNames(DirectoryBean directoryBean) {
        StringBuilder fileNames = new StringBuilder();
        if (directoryBean != null && directoryBean.fileNameList != null) {
            for (int i = 0; i < directoryBean.fileNameList.size(); i++) {
                // Null items and empty names are skipped rather than written as empty entries.
                String fileName = directoryBean.fileNameList.get(i) != null ? directoryBean.fileNameList.get(i).fileName : null;
                if (!TextUtils.isEmpty(fileName)) {
                    fileNames.append(fileName);
                    // The comma depends on the item's index, not on how many names were appended;
                    // for [a, b] the result is "a,b".
                    if (i != directoryBean.fileNameList.size() - 1) {
                        fileNames.append(",");
                    }
                }
            }
        }
        return fileNames.toString();
    }
}
