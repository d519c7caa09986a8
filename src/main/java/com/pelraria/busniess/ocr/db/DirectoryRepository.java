/*
 * Converts between the UI beans (a DirectoryBean with its list of DocumentDetailBean) and the Room
 * rows (a DirectoryBean2 plus DocPic rows, grouped as DirectoryWithPics), and exposes static read,
 * insert, update and delete calls on them. Each call fetches its DAO from the DocPicDbHelper
 * singleton. Most calls therefore use the database of the current account, while
 * getNoLoginDirectories and clearAll use the separate no-login database. Reads map rows through
 * toDirectoryBean, which drops directories without pictures and orders pictures by sort. Writes go
 * through toDirectoryEntity and insert the directory row before its picture rows, and most calls
 * return silently when a DAO or the input is null.
 */
package com.pelraria.busniess.ocr.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaritor.scanner.lib.db.dao.DirectoryDao;
import com.quaritor.scanner.lib.db.dao.DocumentDao;
import com.quaritor.scanner.lib.db.dao.ImageDao;
import com.quaritor.scanner.lib.db.entity.DirectoryBean2;
import com.quaritor.scanner.lib.db.entity.DirectoryWithPics;
import com.quaritor.scanner.lib.db.entity.DocPic;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文档全局信息的仓库（数据库）
 */
public class DirectoryRepository {

    /**
     * Returns null when the directory or its picture list is missing or empty, so callers can skip
     * directories that have no pictures. fileNames is normalised to an empty string rather than
     * null.
     */
    private static DirectoryBean toDirectoryBean(DirectoryWithPics item) {
        if (item == null || item.directory == null || item.docPics == null || item.docPics.isEmpty()) {
            return null;
        }
        DirectoryBean itemBean = new DirectoryBean();
        itemBean.id = item.directory.id;
        itemBean.name = item.directory.docName;
        itemBean.docId = item.directory.docId;
        itemBean.time = item.directory.time;
        if (TextUtils.isEmpty(item.directory.fileNames)) {
            itemBean.fileNames = "";
        } else {
            itemBean.fileNames = item.directory.fileNames;
        }
        itemBean.operateType = item.directory.operateType;
        itemBean.docType = item.directory.docType;
        itemBean.fileNameList = toDocumentDetailBeans(item.docPics);
        itemBean.fileCount = itemBean.fileNameList == null ? 0 : itemBean.fileNameList.size();
        return itemBean;
    }

    /**
     * Builds the rows to insert from a bean, or returns null for a bean without pictures. The bean
     * id is not copied, fileNames is stored empty, and fileCount is taken from the converted
     * picture rows.
     */
    private static DirectoryWithPics toDirectoryEntity(DirectoryBean item) {
        if (item == null || item.fileNameList == null || item.fileNameList.isEmpty()) {
            return null;
        }
        DirectoryWithPics entity = new DirectoryWithPics();
        entity.docPics = toDetailEntities(item.fileNameList);
        DirectoryBean2 directory = new DirectoryBean2();
        directory.docName = item.name;
        directory.docId = item.docId;
        directory.time = item.time;
        directory.fileNames = "";
        directory.fileCount = entity.docPics == null ? 0 : entity.docPics.size();
        directory.operateType = item.operateType;
        directory.docType = item.docType;
        entity.directory = directory;
        return entity;
    }

    /**
     * Sorts the caller's list in place by ascending sort value, so the list passed in is reordered
     * too. It then converts each non-null entry in that order.
     */
    private static ArrayList<DocumentDetailBean> toDocumentDetailBeans(List<DocPic> docPics) {
        ArrayList<DocumentDetailBean> results = new ArrayList<>();
        if (docPics == null || docPics.isEmpty()) {
            return results;
        }
        Collections.sort(docPics, (docPicA,docPicB) -> compareDetailsByTime(docPicA,docPicB) );
        for (DocPic d : docPics) {
            if (d == null) continue;
            results.add(toDocumentDetailBean(d));
        }
        return results;
    }

    /**
     * Orders ascending on the sort field only. For example, sort 3 against sort 1 gives 1, so the
     * picture with sort 1 comes first. Equal values give 0 and keep their relative order, because
     * Collections.sort is stable.
     */
    private static int compareDetailsByTime(@NonNull DocPic docPicA,@NonNull DocPic docPicB) {

        return docPicA.sort > docPicB.sort ? 1 : docPicA.sort == docPicB.sort ? 0 : -1;
    }

    /**
     * Keeps the input order and skips null entries.
     */
    private static ArrayList<DocPic> toDetailEntities(List<DocumentDetailBean> list) {
        ArrayList<DocPic> results = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return results;
        }
        for (DocumentDetailBean d : list) {
            if (d == null) continue;
            results.add(toDetailEntity(d));
        }
        return results;
    }

    @Nullable
    private static DocumentDetailBean toDocumentDetailBean(DocPic item) {
        if (item == null) return null;
        DocumentDetailBean detail = new DocumentDetailBean();
        detail.imgName = item.imageName;
        detail.fileName = item.originalImageName;
        detail.docId = item.docId;
        //数据库是0或1,1表示有更新
        detail.updateImg = item.isUpdate == 1;
        detail.sort = item.sort;
        return detail;
    }

    @Nullable
    private static DocPic toDetailEntity(DocumentDetailBean item) {
        if (item == null) return null;
        DocPic detailEntity = new DocPic();
        detailEntity.imageName = item.imgName;
        detailEntity.originalImageName = item.fileName;
        detailEntity.docId = item.docId;
        // Stores the boolean as 1 or 0, and a newly built row always starts with isUpload set to
        // 0.
        detailEntity.isUpdate = item.updateImg ? 1 : 0;
        detailEntity.isUpload = 0;
        detailEntity.sort = item.sort;
        return detailEntity;
    }

    public static List<DirectoryBean> getAllDirectories() {
        // -1 is the value queryDirectories treats as "no type filter".
        return queryDirectories(-1);
    }

    public static List<DirectoryBean> getTypeOneDirectories() {
        return queryDirectories(1);
    }

    public static List<DirectoryBean> getTypeZeroDirectories() {
        return queryDirectories(0);
    }

    /**
     * A docType of -1 reads every directory, and any other value is passed to getAllByDocId as the
     * filter. Returns null only when the query DAO is missing. Otherwise it returns a list,
     * possibly empty, that leaves out directories without pictures.
     */
    private static List<DirectoryBean> queryDirectories(int docType) {
        DocumentDao query = DocPicDbHelper.getInstance().getDirectoryQuery();
        if (query == null) {
            return null;
        }
        List<DirectoryBean> resultList = new ArrayList<>();
        List<DirectoryWithPics> list = null;
        if(docType == -1){
            list = query.getAll();
        }else {
            list = query.getAllByDocId(docType);
        }

        if (list != null) {
            for (DirectoryWithPics d : list) {
                // Each toDirectoryBean call builds a fresh bean, so the null check and the added
                // item are two separate conversions of the same row.
                if (toDirectoryBean(d) == null) continue;
                resultList.add(toDirectoryBean(d));
            }
        }
        return resultList;
    }

    /**
     * The bean check repeats the guard inside toDirectoryEntity. The directory row is written
     * before its picture rows, in two separate DAO calls.
     */
    public static void saveDirectory(DirectoryBean bean) {
        DirectoryDao archiveDao = DocPicDbHelper.getInstance().getDirectoryDao();
        ImageDao detailDao = DocPicDbHelper.getInstance().getDetailDao();
        if (detailDao == null || archiveDao == null) {
            return;
        }
        if (bean == null || bean.fileNameList == null || bean.fileNameList.isEmpty()) {
            return;
        }
        DirectoryWithPics entity = toDirectoryEntity(bean);
        if (entity == null || entity.directory == null || entity.docPics == null || entity.docPics.isEmpty()) {
            return;
        }
        archiveDao.insertAll(entity.directory);
        detailDao.insertAll(entity.docPics.toArray(new DocPic[entity.docPics.size()]));
    }


    /**
     * Converts each item the same way as saveDirectory. Null beans and beans without pictures are
     * skipped instead of stopping the loop.
     */
    public static void saveDirectories(List<DirectoryBean> list) {
        DirectoryDao archiveDao = DocPicDbHelper.getInstance().getDirectoryDao();
        ImageDao detailDao = DocPicDbHelper.getInstance().getDetailDao();
        if (detailDao == null || archiveDao == null) {
            return;
        }
        if (list == null) {
            return;
        }
        for (DirectoryBean bean : list) {
            if (bean == null) continue;
            DirectoryWithPics entity = toDirectoryEntity(bean);
            if (entity == null || entity.directory == null || entity.docPics == null || entity.docPics.isEmpty()) {
                continue;
            }
            archiveDao.insertAll(entity.directory);
            detailDao.insertAll(entity.docPics.toArray(new DocPic[entity.docPics.size()]));
        }
    }

    public static void saveDocumentDetail(DocumentDetailBean bean) {
        ImageDao detailDao = DocPicDbHelper.getInstance().getDetailDao();
        if (detailDao == null || bean == null) {
            return;
        }
        // Writes a single picture row through replaceImage, passing 0 in the upload position and
        // updateImg stored as 1 or 0.
        detailDao.replaceImage(bean.docId, bean.fileName, bean.imgName, bean.sort, 0, bean.updateImg ? 1 : 0);
    }

    //更新文件原图名称
    public static void renameImage(String oldFileName, String newFileName) {
        ImageDao detailDao = DocPicDbHelper.getInstance().getDetailDao();
        if (detailDao == null) {
            return;
        }
        // Matches rows on the original image name. renameFile below does the same through
        // updateImageName.
        detailDao.updateOriginalName(oldFileName, newFileName);
    }

    public static void renameFile(String filePath, String newFileName) {
        ImageDao detailDao = DocPicDbHelper.getInstance().getDetailDao();
        if (detailDao == null) {
            return;
        }
        detailDao.updateImageName(filePath, newFileName);
    }

    /**
     * Converts each element in list order into an array of the same size and inserts them all in
     * one call. An empty list still calls insertAll, with an empty array.
     */
    public static void saveDocumentDetails(ArrayList<DocumentDetailBean> documentDetails) {
        ImageDao detailDao = DocPicDbHelper.getInstance().getDetailDao();
        if (detailDao == null || documentDetails == null) {
            return;
        }
        DocPic[] entities = new DocPic[documentDetails.size()];
        for (int i = 0, len = entities.length; i < len; i++) {
            entities[i] = toDetailEntity(documentDetails.get(i));
        }
        detailDao.insertAll(entities);
    }

    public static void insertDetails(ArrayList<DocumentDetailBean> documentDetails) {
        // Alias of saveDocumentDetails.
        saveDocumentDetails(documentDetails);
    }

    /**
     * Updates the row matched by docId. It resets fileNames to empty and writes the bean's own
     * fileCount instead of counting fileNameList.
     */
    public static void updateDirectory(DirectoryBean bean) {
        DirectoryDao archiveDao = DocPicDbHelper.getInstance().getDirectoryDao();
        if (bean == null || archiveDao == null) {
            return;
        }
        archiveDao.updateFileInfo(bean.docId, bean.name, "", bean.fileCount
                , bean.operateType, bean.time);
    }

    /**
     * Deletes the picture rows of oldDocId whose original name equals fileName. An empty name does
     * nothing.
     */
    public static void updateDetailFileName(int oldDocId, String fileName) {
        ImageDao detailDao = DocPicDbHelper.getInstance().getDetailDao();
        if (StringUtils.isEmpty(fileName) || detailDao == null) {
            return;
        }
        detailDao.deleteByOriginalName(oldDocId, fileName);
    }

    /**
     * Deletes the directory first and then its picture rows. If the image DAO is missing, only the
     * directory row is removed.
     */
    public static void deleteDirectory(int docId) {
        DocumentDao query = DocPicDbHelper.getInstance().getDirectoryQuery();
        if (query == null) {
            return;
        }
        query.deleteById(docId);
        ImageDao detailDao = DocPicDbHelper.getInstance().getDetailDao();
        if (detailDao != null) {
            detailDao.deleteByDocId(docId);
        }
    }

    /**
     * Passes id, field and value straight to updateDocType without checking them.
     */
    public static void updateDirectoryField(int id,int field,String value) {
        DirectoryDao archiveDao = DocPicDbHelper.getInstance().getDirectoryDao();
        if(archiveDao==null){
            return;
        }
        archiveDao.updateDocType(id,field,value);
    }

    /**
     * Passes id, operateType and value straight to updateOperateType without checking them.
     */
    public static void updateDirectoryStatus(int id,int operateType,String value) {
        DirectoryDao archiveDao = DocPicDbHelper.getInstance().getDirectoryDao();
        if(archiveDao==null){
            return;
        }
        archiveDao.updateOperateType(id,operateType,value);
    }

    /**
     * Returns null when the DAO is missing, when the row is not found, or when it has no pictures,
     * since toDirectoryBean rejects those cases.
     */
    public static DirectoryBean getDirectory(int id) {
        DocumentDao query = DocPicDbHelper.getInstance().getDirectoryQuery();
        if (query == null) {
            return null;
        }
        return toDirectoryBean(query.getById(id));
    }

    public static DirectoryBean queryDirectory(int id) {
        return getDirectory(id);
    }

    public static void insertDirectory(DirectoryBean bean) {
        saveDirectory(bean);
    }

    /**
     * Writes the directory row through replaceDirectory, with an empty string and 0 for two of the
     * fields. fileCount is the number of comma-separated names, so "a.jpg,b.jpg" gives 2.
     */
    public static void insertDirectory(int docId,int type,String docName,String localFilesName,String time) {
        DirectoryDao archiveDao = DocPicDbHelper.getInstance().getDirectoryDao();
        if (archiveDao == null || localFilesName == null) {
            return;
        }
        int fileCount = localFilesName.split(",").length;
        archiveDao.replaceDirectory(docId,type,docName, "",fileCount, 0
                , time);
    }

    //更新图片所属文档的id
    public static void updateDetailSort(int oldDocId, int docId) {
        ImageDao detailDao = DocPicDbHelper.getInstance().getDetailDao();
        if (detailDao == null) {
            return;
        }
        // Moves every picture row from oldDocId to docId.
        detailDao.updateDocId(oldDocId, docId);
    }

    //更新文件的sort
    public static void updateImageSort(String imageName, int sort) {
        ImageDao detailDao = DocPicDbHelper.getInstance().getDetailDao();
        if (detailDao == null) {
            return;
        }
        detailDao.updateSort(imageName, sort);
    }

    /**
     * Whatever the name suggests, this only rewrites the stored name, fileNames and fileCount
     * through updateDocName. No picture rows are added.
     */
    public static void addDirectoryFile(int docId, String docName, String fileNames,int fileCount) {
        DirectoryDao archiveDao = DocPicDbHelper.getInstance().getDirectoryDao();
        if (archiveDao == null) {
            return;
        }
        archiveDao.updateDocName(docId, docName, fileNames,fileCount);
    }

    /**
     * Converts rows the same way as queryDirectories, but reads every directory from the no-login
     * database with no type filter.
     */
    public static List<DirectoryBean> getNoLoginDirectories() {
        DocumentDao query = DocPicDbHelper.getInstance().getNoLoginDirectoryQuery();
        if (query == null) {
            return null;
        }
        List<DirectoryBean> resultList = new ArrayList<>();
        List<DirectoryWithPics> list = query.getAll();
        if (list != null) {
            for (DirectoryWithPics d : list) {
                if (toDirectoryBean(d) == null) continue;
                resultList.add(toDirectoryBean(d));
            }
        }
        return resultList;
    }

    /**
     * Empties both tables of the no-login database only. The account database is left untouched.
     */
    public static void clearAll() {
        DirectoryDao archiveDao = DocPicDbHelper.getInstance().getNoLoginDirectoryDao();
        if (archiveDao != null) archiveDao.deleteAll();
        ImageDao detailDao = DocPicDbHelper.getInstance().getNoLoginDetailDao();
        if (detailDao != null) detailDao.deleteAll();
    }

    /**
     * Removes only the picture rows of docId; the directory row stays.
     */
    public static void deleteDetailsOf(int docId) {
        ImageDao detailDao = DocPicDbHelper.getInstance().getDetailDao();
        if (detailDao == null) {
            return;
        }
        detailDao.deleteByDocId(docId);
    }

    /**
     * Drops the cached login database, so the next DAO request builds one for whatever account id
     * is current at that moment.
     */
    public static void closeDatabase(){
        DocPicDbHelper.getInstance().closeLoginDatabase();
    }
}
