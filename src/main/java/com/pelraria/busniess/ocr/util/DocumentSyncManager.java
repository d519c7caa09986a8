/*
 * Keeps locally stored scan directories in step with the server. syncDocuments fetches the
 * server's document list and recycle list, merges them into DirectoryRepository through
 * mergeNetDoc and mergeRecycleDoc, and then handles each directory in turn. For each directory it
 * downloads missing originals and edited images and uploads offline-created ones in batches of 30,
 * renaming them to the names the server returns; it then sends the directory as ADD or UPDATE,
 * pulls its OCR text, deletes unlisted files and uploads pending OCR text. Files live under
 * getImageDir()/<docId>, with originals in an original subfolder. The singleton's running flag
 * blocks overlapping runs until the chain errors or completes, while syncing and message record a
 * refused upload; loadDirectories is a separate read-only query answered on the main thread.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.utils.glide.RetrofitStream;
import com.pelraria.busniess.ocr.bean.AddDoc;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.FileUploadBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.bean.OcrTextLocalBean;
import com.pelraria.busniess.ocr.bean.SyncOcr;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文档同步管理器（单例）。
 * <p>
 * 负责加载目录、与云端同步目录列表、上传/下载图片以及同步 OCR 文本。
 */
public class DocumentSyncManager {

    /** 同步流程回调。 */
    public interface SyncCallback {
        /**
         * Invoked synchronously from syncDocuments before the chain is built, including the
         * not-logged-in path where onFinish follows at once; a call rejected because a run is
         * already active gets neither callback.
         */
        void onStart();

        /** 同步（包括错误）结束后调用，调用方可据此刷新界面。 */
        void onFinish();
    }

    /**
     * Set when a logged-in run starts and cleared only in the subscriber's error or completion
     * handler, so a second syncDocuments call in between returns without work and without calling
     * its callback.
     */
    private boolean running = false;
    /**
     * Holds the subscription returned for the most recent run's chain.
     */
    private Subscription subscription;

    /**
     * Set true when an upload batch answers code 508 or 509, and reset to false at the start of
     * each run.
     */
    private boolean syncing;  // 云同步状态
    private String message;   // 云同步消息
    private ArrayList<String> pendingNames = new ArrayList<>();

    /**
     * 本地类装载器方式单例，保证多线程安全，不依赖 synchronized。
     */
    private static class Nested {
        private static final DocumentSyncManager DOCUMENT_SYNC_MANAGER = new DocumentSyncManager();
    }

    public static DocumentSyncManager getInstance() {
        return Nested.DOCUMENT_SYNC_MANAGER;
    }

    /**
     * 获取图像存储目录。
     *
     * @return 图像存储目录
     */
    public static String getImageDir() {
        String cachePath;
        Context app = AppEnv.getApplication();
        // Prefers the app-specific external files directory when external storage is mounted or
        // not removable, and falls back to internal app storage otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File files = app.getExternalFilesDir(null);
            // getExternalFilesDir can return null when shared storage is unavailable, which is why
            // the internal directory is used as a fallback here too.
            if (files != null) {
                cachePath = files.getPath();
            } else {
                cachePath = app.getFilesDir().getPath();
            }
        } else {
            cachePath = app.getFilesDir().getPath();
        }
        // syncDocuments puts each document in <this path>/<docId>, with originals in an original
        // subfolder and edited images directly in the docId folder.
        return cachePath + "/.image";
    }

    /**
     * 异步加载目录列表（只读），完成后在主线程回调 {@link DocListCallback#onLoaded(List)}。
     */
    public void loadDirectories(DocListCallback callback) {
        // The repository query runs on an io thread and both callbacks arrive on the main thread;
        // an exception thrown by the query reaches onError instead of onLoaded.
        Observable.just(0)
                .map(item -> DirectoryRepository.getTypeZeroDirectories())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(directoryBeans -> {
                    callback.onLoaded(directoryBeans);
                }, throwable -> callback.onError());
    }

    public interface DocListCallback {
        void onError();

        void onLoaded(List<DirectoryBean> docLists);
    }

    /**
     * 执行完整的文档同步流程，并通过 {@link SyncCallback} 通知开始/结束。
     */
    public void syncDocuments(SyncCallback callback) {
        // Without a login nothing is synced, but the callback still receives a start/finish pair,
        // so a caller's progress display is closed.
        if (!LoginState.isLogin()) {
            if (callback != null) {
                callback.onStart();
                callback.onFinish();
            }
            return;
        }
        if (running) {
            return;
        }
        running = true;
        if (callback != null) {
            callback.onStart();
        }

        // Clears any refusal flag and message left by an earlier run before this run may set them
        // again.
        DocumentSyncManager.getInstance().setSyncing(false);
        DocumentSyncManager.getInstance().setMessage("");

        // Shared across stages: the two list responses store parsed lists under "netDocList" and
        // "recycleDocList", and a missing key later tells the merge that the response could not be
        // read.
        Map<String, Object> docLists = new HashMap<>();

        // The whole chain runs on an io thread, so the blocking repository, file and HTTP calls
        // inside the stages stay off the main thread. The list stages run once, and from the
        // flatMap over directories onward every stage runs once per directory.
        subscription = Observable.just(docLists)
                .map(map -> {
                    // 未登录目录信息保存
                    List<DirectoryBean> directoryBeans = DirectoryRepository.getNoLoginDirectories();
                    // Directories kept while logged out are saved through saveDirectories and then
                    // clearAll is called, but only if the user is still logged in when this stage
                    // runs.
                    if (directoryBeans.size() > 0 && LoginState.isLogin()) {
                        DirectoryRepository.saveDirectories(directoryBeans);
                        DirectoryRepository.clearAll();
                    }
                    return map;
                })
                .flatMap(map -> {
                    // Its response is not used; the chain continues with the result of the
                    // document list request.
                    ApiClient.requestObject(ServerUrls.syncQueryForUpdateUrl, null, Object.class);
                    return HttpRequests.postObservable(ServerUrls.syncDocListUrl, null);
                })
                .map(s -> {
                    // A null body leaves "netDocList" absent, so step ① will not delete any
                    // server-numbered local directory.
                    if (s == null) {
                        return docLists;
                    }

                    try {
                        JSONObject docObj = new JSONObject(s);
                        // Code 507 calls ApiClient.handleLogoutExpired, but parsing of this
                        // response still continues.
                        String code = docObj.optString("code");
                        if ("507".equals(code)) {
                            ApiClient.handleLogoutExpired();
                        }

                        if (docObj.optJSONObject("data") != null) {
                            ArrayList<DirectoryBean> netDocList = GsonUtils.fromJsonList(
                                    docObj.optJSONObject("data").optString("docList"), DirectoryBean.class);
                            docLists.put("netDocList", netDocList);
                        }
                    } catch (Exception e) {
                    }

                    return docLists;
                })
                .flatMap(map -> HttpRequests.postObservable(ServerUrls.syncRecycleListUrl, null))
                .map(s -> {
                    // There is no null check here: a null or malformed body throws inside the try,
                    // the exception is swallowed, and "recycleDocList" stays absent.
                    try {
                        JSONObject docObj = new JSONObject(s);
                        String code = docObj.optString("code");
                        if ("507".equals(code)) {
                            ApiClient.handleLogoutExpired();
                        }
                        ArrayList<DirectoryBean> recycleList = GsonUtils.fromJsonList(
                                docObj.optJSONObject("data").optString("recycleList"),
                                DirectoryBean.class);
                        docLists.put("recycleDocList", recycleList);
                    } catch (Exception e) {
                    }
                    return docLists;
                })
                // 同步网络目录列表到本地
                .map(map -> {
                    try {
                        List<DirectoryBean> netDocList;
                        List<DirectoryBean> recycleDocList;
                        // An absent key becomes an empty list so the loops can run, while
                        // containsKey still tells it apart from a list that was read but was
                        // empty.
                        if (map.get("netDocList") == null) {
                            netDocList = new ArrayList<>();
                        } else {
                            netDocList = (List<DirectoryBean>) (map.get("netDocList"));
                        }
                        if (map.get("recycleDocList") == null) {
                            recycleDocList = new ArrayList<>();
                        } else {
                            recycleDocList = (List<DirectoryBean>) (map.get("recycleDocList"));
                        }
                        // Matching with indexOf and contains below relies on DirectoryBean's
                        // equals method.
                        List<DirectoryBean> localDocList = DirectoryRepository.getAllDirectories();

                        // ① 将本地目录与网络目录列表、回收站目录列表对比
                        for (DirectoryBean local : localDocList) {
                            // Each local directory is looked up in the server list first and in
                            // the recycle list only if it is not found there. For example, a
                            // directory present in both lists goes only through mergeNetDoc.
                            int index = netDocList.indexOf(local);
                            if (index >= 0) {//网络目录列表和本地目录列表
                                DirectoryBean netBean = netDocList.get(index);
                                mergeNetDoc(netBean, local);
                            } else {
                                int j = recycleDocList.indexOf(local);
                                if (j >= 0) {//回收站目录列表和本地目录列表
                                    DirectoryBean recycleBean = recycleDocList.get(j);
                                    mergeRecycleDoc(recycleBean, local);
                                } else {
                                    //网络目录列表和回收站目录列表都没有
                                    if (local.docId > 0) {
                                        // A server-numbered directory missing from both lists is
                                        // deleted with its image folder only when both responses
                                        // were parsed; if either response could not be read, the
                                        // local copy is kept.
                                        if (map.containsKey("netDocList") && map.containsKey("recycleDocList")) {
                                            DirectoryRepository.deleteDirectory(local.docId);
                                            DoodleFileUtils.delete(DocumentSyncManager.getImageDir() + "/" + local.docId);
                                        }
                                    } else {
                                        // A directory with a docId of zero or below is deleted
                                        // only when its docType is 1 or 2; one with any other
                                        // docType is kept.
                                        if (local.docType == 2 || local.docType == 1) {
                                            DirectoryRepository.deleteDirectory(local.docId);
                                            DoodleFileUtils.delete(DocumentSyncManager.getImageDir() + "/" + local.docId);
                                        }
                                    }
                                }
                            }
                        }

                        // ②将网络目录列表新增的保存到本地
                        List<DirectoryBean> saveDirectories = new ArrayList<>();
                        // Server directories not yet stored locally are added with docType 0, but
                        // only if they have at least one file; an entry with a null or empty
                        // fileNameList is skipped.
                        for (DirectoryBean net : netDocList) {
                            if (!localDocList.contains(net) &&
                                    net.fileNameList != null && !net.fileNameList.isEmpty()) {
                                net.docType = 0;
                                int sort = 0;

                                // Each file gets its list position as sort and the directory's
                                // docId. A file whose updateImg is set gets a fresh imgName from
                                // OcrSettings.generateUniqueName, so the edit-download stage later
                                // fetches its edited image under that name.
                                for (DocumentDetailBean item : net.fileNameList) {
                                    if (item.updateImg) {
                                        item.imgName = OcrSettings.generateUniqueName(item.fileName);
                                    }

                                    item.sort = sort;
                                    item.docId = net.docId;
                                    sort++;
                                }

                                saveDirectories.add(net);
                            }
                        }
                        DirectoryRepository.saveDirectories(saveDirectories);
                        // The list is reused for step ③, so it is emptied after the first save;
                        // otherwise the server entries would be saved a second time.
                        saveDirectories.clear();

                        // ③将回收站目录列表新增的保存到本地
                        for (DirectoryBean recycle : recycleDocList) {
                            if (!localDocList.contains(recycle) &&
                                    recycle.fileNameList != null && !recycle.fileNameList.isEmpty()) {
                                // 没有则进行添加
                                int sort = 0;
                                for (DocumentDetailBean item : recycle.fileNameList) {
                                    if (item.updateImg) {
                                        item.imgName = OcrSettings.generateUniqueName(item.fileName);
                                    }

                                    item.sort = sort;
                                    item.docId = recycle.docId;
                                    sort++;
                                }
                                // Recycle-bin entries are stored with docType 1, whereas entries
                                // from the document list get docType 0.
                                recycle.docType = 1;
                                saveDirectories.add(recycle);
                            }
                        }

                        DirectoryRepository.saveDirectories(saveDirectories);
                    } catch (Exception e) {
                        // Any exception during the merge yields false, but the next stage ignores
                        // this value and goes on to the per-directory work anyway.
                        return false;
                    }
                    return true;
                })
                .flatMap(b -> {
                    // The directories are read again after the merge so that later stages see the
                    // rows written above. If the login ended in the meantime, the stream is empty,
                    // every later stage is skipped and the chain goes straight to completion.
                    List<DirectoryBean> newList = new ArrayList<>();
                    if (LoginState.isLogin()) {
                        newList = DirectoryRepository.getTypeZeroDirectories();
                    }

                    return Observable.from(newList);
                })
                .flatMap(directoryBean -> {
                    // A directory whose operateType is neither 0 nor 3 is switched to 3 and
                    // announced with event 59 before its files are handled; after a successful
                    // update below it is set back to 0 and announced again.
                    if (directoryBean.operateType != 0 && directoryBean.operateType != 3) {
                        directoryBean.operateType = 3;

                        AppEventBus.getInstance().post(59, directoryBean);
                    }

                    List<String> fileNames = new ArrayList<>();
                    // 检查原文件保存目录是否存在，不存在则创建
                    final String originalPath = DocumentSyncManager.getImageDir() + "/" + directoryBean.docId + "/original";
                    com.blankj.utilcode.util.FileUtils.createOrExistsDir(originalPath);
                    for (DocumentDetailBean item : directoryBean.fileNameList) {
                        if (item != null
                                && !StringUtils.isEmpty(item.fileName)) {
                            // Names containing "local" are files created offline; they are
                            // collected for upload instead of being downloaded.
                            if (item.fileName.contains("local")) {
                                // 离线创建文件
                                fileNames.add(originalPath + "/" + item.fileName);
                                continue;
                            }
                            // 本地不存在则从云端下载
                            File file = new File(originalPath + "/" + item.fileName);
                            // isInsideDir rejects a server-supplied name that resolves outside the
                            // original folder, and a file that already exists is not downloaded
                            // again.
                            if (isInsideDir(new File(originalPath), file) && !file.exists()) {
                                try {
                                    // The bytes are first fetched with the "1" argument and
                                    // accepted only if BitmapFactory can decode them. The bitmap
                                    // is recycled at once because it only serves as a check, and
                                    // the raw bytes are written. If decoding fails, the "0"
                                    // variant is tried the same way; if that fails too, nothing is
                                    // written.
                                    byte[] b = new RetrofitStream(item.fileName, "1").getByte();
                                    if (b != null) {
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                        if (bitmap != null) {
                                            if (!bitmap.isRecycled()) {
                                                bitmap.recycle();
                                            }
                                            com.blankj.utilcode.util.FileIOUtils.writeFileFromBytesByStream(file, b);
                                        } else {
                                            byte[] c = new RetrofitStream(item.fileName, "0").getByte();
                                            if (c != null) {
                                                Bitmap bitmapC = BitmapFactory.decodeByteArray(c, 0, c.length);
                                                if (bitmapC != null) {
                                                    if (!bitmapC.isRecycled()) {
                                                        bitmapC.recycle();
                                                    }
                                                    com.blankj.utilcode.util.FileIOUtils.writeFileFromBytesByStream(file, c);
                                                }
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                    // An IOException for one file is printed and the loop
                                    // continues with the next file.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    List<List<String>> ls = null;
                    if (!fileNames.isEmpty()) {
                        // Uploads are sent in batches of at most 30 paths; for example, 65 offline
                        // files give batches of 30, 30 and 5.
                        ls = splitList(fileNames, 30);
                    }

                    if (ls != null && !ls.isEmpty()) {
                        Map<String, String> stringMap = new HashMap<>();
                        for (List<String> list : ls) {
                            // 离线上传
                            FileUploadBean bean = OcrRequestModel.requestByType("1", list, FileUploadBean.class);
                            // A batch with no response or no code is skipped, and the next batch
                            // is still sent.
                            if (bean == null || bean.code == null) {
                                continue;
                            }

                            // Codes 508 and 509 store the server's message in the shared syncing
                            // state and stop further batches for this directory; renames for
                            // batches already accepted still happen below.
                            if ("508".equals(bean.code)
                                    || "509".equals(bean.code)) {
                                // 修改未同步标示
                                DocumentSyncManager.getInstance().setSyncing(true);
                                DocumentSyncManager.getInstance().setMessage(bean.message);
                                break;
                            }

                            // Only code 0 contributes mappings from an uploaded local name to the
                            // name the server assigned.
                            if ("0".equals(bean.code)) {
                                if (bean.data != null && !bean.data.isEmpty()) {
                                    for (FileUploadBean.Data data : bean.data) {
                                        stringMap.put(data.fileName, data.uploadFileName);
                                    }
                                }
                            }
                        }

                        if (!stringMap.isEmpty()) {
                            for (DocumentDetailBean item : directoryBean.fileNameList) {
                                if (item != null && stringMap.containsKey(item.fileName)) {
                                    String fileName = stringMap.get(item.fileName);
                                    // The new name is checked against the original folder before
                                    // it is used as a path. The OCR entry is updated with the
                                    // argument 1, the same type the final stage reads back with
                                    // getOcrTextsByType(1).
                                    if (fileName != null
                                            && isInsideDir(new File(originalPath), new File(originalPath + "/" + fileName))) {
                                        // item.fileName 为旧文件名，fileName 为云端新名字

                                        // 保存新名称到OCR数据库
                                        OcrTextRepository.updateOcrText(item.fileName, fileName, 1);

                                        // 更新本地缓存名称为正式名称
                                        DoodleFileUtils.move(originalPath + "/" + item.fileName,
                                                originalPath + "/" + fileName);

                                        // 更新本地名称
                                        DirectoryRepository.renameImage(item.fileName, fileName);
                                        // The in-memory item is renamed last so that joinFileNames
                                        // later builds the name list from server names and the
                                        // "local" filter below can pass.
                                        item.fileName = fileName;
                                    }
                                }
                            }
                        }
                    }

                    return Observable.just(directoryBean);
                })
                .flatMap(directoryBean -> {
                    // 同步编辑文件下载
                    final String path = DocumentSyncManager.getImageDir() + "/" + directoryBean.docId;
                    com.blankj.utilcode.util.FileUtils.createOrExistsDir(path);
                    List<String> fileNames = new ArrayList<>();
                    Map<String, String> imgNames = new HashMap<>();

                    for (DocumentDetailBean item : directoryBean.fileNameList) {
                        if (item != null
                                && !StringUtils.isEmpty(item.fileName)
                                && !StringUtils.isEmpty(item.imgName)
                                && !item.fileName.contains("local")) {
                            // An offline edited image is queued for upload, and imgNames maps its
                            // imgName to the original's fileName; requestWithParams receives that
                            // map.
                            if (item.imgName.contains("local")) {
                                // 离线创建文件
                                fileNames.add(path + "/" + item.imgName);
                                imgNames.put(item.imgName, item.fileName);
                                continue;
                            }
                            // 更新编辑图像
                            File file = new File(path + "/" + item.imgName);
                            if (isInsideDir(new File(path), file) && !file.exists()) {
                                try {
                                    // An edited image is fetched with the "0" argument. If the
                                    // bytes are not a decodable bitmap, the item's imgName is
                                    // cleared, updateImg is reset and renameFile is called with an
                                    // empty name, so the item ends up without an edited image.
                                    byte[] b = new RetrofitStream(item.fileName, "0").getByte();
                                    if (b != null) {
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                        if (bitmap != null) {
                                            if (!bitmap.isRecycled()) {
                                                bitmap.recycle();
                                            }
                                            com.blankj.utilcode.util.FileIOUtils.writeFileFromBytesByStream(file, b);
                                        } else {
                                            item.imgName = "";
                                            item.updateImg = false;
                                            DirectoryRepository.renameFile(item.fileName, "");
                                        }
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                    List<List<String>> ls = null;
                    if (!fileNames.isEmpty()) {
                        ls = splitList(fileNames, 30);
                    }

                    if (ls != null && !ls.isEmpty()) {
                        Map<String, String> stringMap = new HashMap<>();
                        for (List<String> list : ls) {

                            // 离线上传
                            FileUploadBean bean = OcrRequestModel.requestWithParams("0", list, imgNames, FileUploadBean.class);
                            if (bean == null || bean.code == null) {
                                continue;
                            }

                            if ("508".equals(bean.code)
                                    || "509".equals(bean.code)) {
                                // 修改全局状态
                                DocumentSyncManager.getInstance().setSyncing(true);
                                DocumentSyncManager.getInstance().setMessage(bean.message);
                                break;
                            }

                            if ("0".equals(bean.code)) {
                                if (bean.data != null && !bean.data.isEmpty()) {
                                    for (FileUploadBean.Data data : bean.data) {
                                        stringMap.put(data.fileName, data.uploadFileName);
                                    }
                                }
                            }
                        }

                        if (!stringMap.isEmpty()) {
                            for (DocumentDetailBean item : directoryBean.fileNameList) {
                                // The lookup compares the server's fileName values with
                                // item.fileName. Each match gets a fresh unique imgName, the local
                                // edited file is moved to that name, and updateImg is set.
                                if (item != null && stringMap.containsKey(item.fileName)) {
                                    String fileName = OcrSettings.generateUniqueName(item.fileName);
                                    DoodleFileUtils.move(path + "/" + item.imgName,
                                            path + "/" + fileName);

                                    // 更新本地名称
                                    DirectoryRepository.renameFile(item.fileName, fileName);
                                    item.imgName = fileName;
                                    item.updateImg = true;
                                }
                            }
                        }
                    }
                    return Observable.just(directoryBean);
                })
                .map(directoryBean -> {
                    // 组装文件名称
                    directoryBean.fileNames = joinFileNames(directoryBean);
                    directoryBean.editNames = joinImgNames(directoryBean);
                    // 过滤掉包含离线文件的目录
                    if (!directoryBean.fileNames.contains("local")
                            && !directoryBean.editNames.contains("local")) {
                        // A server-numbered directory with operateType 0 has no pending change and
                        // passes through without a request.
                        if (directoryBean.docId > 0 && directoryBean.operateType == 0) {
                            return directoryBean;
                        }
                        Map<String, String> postParams = new HashMap<>();
                        // docId 为负表示本地新建的目录
                        final boolean isInsert = directoryBean.docId < 0;
                        // 组装参数
                        if (!isInsert) {
                            postParams.put("docId", String.valueOf(directoryBean.docId));
                        }
                        final String time = OcrRequestModel.formatNow();
                        postParams.put("name", directoryBean.name);
                        postParams.put("fileNames", directoryBean.fileNames);
                        postParams.put("time", time);
                        // A directory with a negative docId is sent as ADD without a docId; any
                        // other directory is sent as UPDATE with its docId.
                        postParams.put("action", isInsert ? "ADD" : "UPDATE");
                        AddDoc docObj = ApiClient.requestObject(ServerUrls.syncUpdateDocUrl, postParams, AddDoc.class);
                        // Local state changes only when the response carries a non-empty docId.
                        // Otherwise the directory keeps its docId and operateType and is sent
                        // again on the next run.
                        if (docObj != null && docObj.data != null
                                && !StringUtils.isEmpty(docObj.data.docId)) {
                            if (directoryBean.operateType == 3) {
                                directoryBean.operateType = 0;

                                AppEventBus.getInstance().post(59, directoryBean);
                            }

                            // 更新目录同步时间
                            directoryBean.operateType = 0;
                            directoryBean.time = time;
                            // 新增目录更新本地表主键
                            if (isInsert) {
                                // For a new directory, the image folder named by the negative id
                                // is renamed to the server id first. insertDirectory and
                                // updateDetailSort then receive both the old and the new id, and
                                // docId is replaced only at the end, because every earlier call
                                // still needs the old id.
                                com.blankj.utilcode.util.FileUtils.rename(DocumentSyncManager.getImageDir() + "/" + directoryBean.docId, docObj.data.docId);
                                DirectoryRepository.insertDirectory(directoryBean.docId,
                                        Integer.parseInt(docObj.data.docId),
                                        directoryBean.name, directoryBean.fileNames,
                                        directoryBean.time);

                                DirectoryRepository.updateDetailSort(directoryBean.docId,
                                        StringUtils.toInt(docObj.data.docId));
                                directoryBean.docId = StringUtils.toInt(docObj.data.docId);
                            } else {
                                // 更新本地目录
                                DirectoryRepository.updateDirectory(directoryBean);
                            }
                        }
                        return directoryBean;
                    }
                    // 未完成同步文件(等待同步完成后一起同步到云端)
                    return null;
                })
                .map(directoryBean -> {
                    // 拉取云端 OCR 文本
                    if (directoryBean == null || directoryBean.docId < 0) {
                        return directoryBean;
                    }
                    // Once a directory's text has been fetched, OcrSettings records that, and
                    // later runs skip the request.
                    if (OcrSettings.getDocTextIdentityStatus(directoryBean.docId)) {
                        return directoryBean;
                    }
                    final String fileNames = directoryBean.fileNames;
                    if (!TextUtils.isEmpty(fileNames)) {
                        Map<String, String> postParams = new HashMap<>();
                        postParams.put("fileNames", fileNames);
                        // If the request returns null, the flag stays unset and the fetch is tried
                        // again on the next run; if it returns with empty data, the flag is still
                        // set.
                        SyncOcr syncOcr = ApiClient.requestObject(ServerUrls.getFileTextUrl, postParams, SyncOcr.class);
                        if (syncOcr == null) {
                            return directoryBean;
                        }
                        if (syncOcr.data != null && syncOcr.data.size() > 0) {
                            // Each entry maps a file name to a JSON list of recognition results,
                            // which is parsed and saved again as JSON with type 0.
                            for (Map.Entry<String, String> item : syncOcr.data.entrySet()) {
                                if (item != null && !TextUtils.isEmpty(item.getValue())) {
                                    ArrayList<OcrImageToTextBean> list = GsonUtils.fromJsonList(
                                            item.getValue(), OcrImageToTextBean.class);
                                    OcrTextRepository.saveOcrText(item.getKey(), GsonUtils.toJson(list), 0);
                                }
                            }
                        }
                        OcrSettings.setDocTextIdentityStatus(directoryBean.docId, true);
                    }
                    return directoryBean;
                })
                .map(directoryBean -> {
                    // Null means the directory was not uploaded in this run, so its folders are
                    // left untouched.
                    if (directoryBean == null) {
                        return false;
                    } else {
                        // 移除不在目录文件列表中的本地文件
                        final String imageDir = DocumentSyncManager.getImageDir() + "/" + directoryBean.docId;
                        final String str = imageDir + File.separator + "original";
                        File file = new File(str);
                        // Files in the original folder whose names do not appear in fileNames are
                        // deleted. The step is skipped when fileNames is empty, so an empty list
                        // never clears the folder.
                        if (!StringUtils.isEmpty(directoryBean.fileNames) && file.exists() && file.isDirectory()) {
                            File[] files = file.listFiles();
                            if (files != null && files.length > 0) {
                                for (File f : files) {
                                    if (f != null && f.exists() && !f.isDirectory()) {
                                        String name = f.getName();
                                        if (!directoryBean.fileNames.contains(name)) {
                                            com.blankj.utilcode.util.FileUtils.delete(str + File.separator + name);
                                        }
                                    }
                                }
                            }
                        }

                        file = new File(imageDir);
                        // Edited images are pruned the same way using editNames; the original
                        // subfolder is a directory and is passed over by the isDirectory check.
                        if (!StringUtils.isEmpty(directoryBean.editNames) && file.exists() && file.isDirectory()) {
                            File[] files = file.listFiles();
                            if (files != null && files.length > 0) {
                                for (File f : files) {
                                    if (f != null && f.exists() && !f.isDirectory()) {
                                        String name = f.getName();
                                        if (!directoryBean.editNames.contains(name)) {
                                            com.blankj.utilcode.util.FileUtils.delete(imageDir + File.separator + name);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return true;
                })
                .map(bool -> {
                    // 上传本地 OCR 文本
                    List<OcrTextLocalBean> localBeans = OcrTextRepository.getOcrTextsByType(1);
                    if (localBeans == null || localBeans.size() == 0) {
                        return false;
                    }

                    // 同步到网络
                    for (OcrTextLocalBean item : localBeans) {
                        // Entries with offline names are left for a later run, and an entry with
                        // empty text is deleted locally instead of being sent.
                        if (item != null && item.getFileName() != null
                                && !item.getFileName().contains("local")) {
                            if (TextUtils.isEmpty(item.getText())) {
                                OcrTextRepository.deleteOcrText(item.getFileName());
                            } else {
                                // The entry is switched to type 0 before
                                // OcrRequestModel.saveOcrText is called with a null callback, so
                                // getOcrTextsByType(1) no longer returns it.
                                OcrTextRepository.saveOcrText(item.getFileName(), item.getText(), 0);
                                OcrRequestModel.saveOcrText(item.getFileName(), item.getText(), null);
                            }
                        }
                    }

                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // next 不需要逐条处理，由调用方通过 SyncCallback 统一刷新界面
                }, throwable -> {
                    // onError
                    throwable.printStackTrace();
                    // running is cleared on the main thread on both error and completion so that a
                    // new run may start; an error skips event 48.
                    running = false;
                    if (callback != null) {
                        callback.onFinish();
                    }
                }, () -> {
                    // onComplete
                    running = false;
                    // Event 48 is posted only after a run completes without error, before the
                    // caller's onFinish.
                    AppEventBus.getInstance().post(48);
                    if (callback != null) {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The target
     * must lie strictly below dir: a name "../x" under "/d/original" resolves to "/d/x" and is
     * rejected, and dir itself is rejected too. If either path cannot be resolved, the file counts
     * as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns subList views of the input, each splitSize long except possibly the last. splitSize
     * must be positive because i advances by it, and an empty input gives an empty result.
     */
    public static List<List<String>> splitList(List<String> list, int splitSize) {
        List<List<String>> ret = new ArrayList<>();
        for (int i = 0; i < list.size(); ) {
            int n = i + splitSize;
            List<String> subList = list.subList(i, Math.min(n, list.size()));
            i += splitSize;
            ret.add(subList);
        }
        return ret;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone with a fresh formatter per call; a
     * null or unparsable string yields the current time instead of throwing.
     */
    public long parseTime(String dateString) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(dateString);
            return date.getTime();
        } catch (Exception ignored) {
            return System.currentTimeMillis();
        }
    }

    /** 同步网络目录到本地目录。*/
    private void mergeNetDoc(DirectoryBean netBean, DirectoryBean local) {
        long dt = parseTime(local.time);
        long dtNet = parseTime(netBean.time);
        // The server copy wins only when its time is more than 20,000 ms later than the local
        // time. For example, 25 s later replaces the local fields, while 15 s later or any earlier
        // time keeps them. An unparsable time counts as the current time in this comparison.
        long dx = dtNet - dt;

        if (dx > 20000) {
            // 网络版本比本地新 20 秒以上，以网络为准
            local.time = netBean.time;
            local.name = netBean.name;
            local.fileCount = netBean.fileCount;
            local.docType = 0;

            int sort = 0;
            for (DocumentDetailBean item : netBean.fileNameList) {
                if (item.updateImg) {
                    item.imgName = OcrSettings.generateUniqueName(item.fileName);
                }

                item.sort = sort;
                item.docId = netBean.docId;
                sort++;
            }
            // Old detail rows are removed before the server's list is saved, so files dropped on
            // the server do not remain locally.
            DirectoryRepository.deleteDetailsOf(netBean.docId);
            DirectoryRepository.updateDirectory(local);
            // updateDirectory leaves doc_type alone: the docType taken from the server is written here.
            DirectoryRepository.updateDirectoryField(local.docId, local.docType, local.time);
            DirectoryRepository.saveDocumentDetails(netBean.fileNameList);
        } else {
            // When the local copy is not older, docType 1 asks the server for docType 0 and, on
            // success, stamps the current time and writes it through a ThreadUtils2 task. docType
            // 2 asks for docType 1 and, on success, deletes the directory, its image folder and
            // its OCR texts. Failures are ignored.
            if (local.docType == 1) {
                // 服务器更新成功后刷新本地目录时间
                DirectoryBean finalLocal = local;
                OcrRequestModel.setDocType(String.valueOf(finalLocal.docId),
                        String.valueOf(0),
                        new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                finalLocal.time = OcrRequestModel.formatNow();

                                ThreadUtils2.execute(() -> {
                                    DirectoryRepository.updateDirectory(finalLocal);
                                });
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) { }
                        });
            } else if (local.docType == 2) {
                // 服务器更新成功后删除本地目录、图片和 OCR 文本
                DirectoryBean finalLocal = local;
                OcrRequestModel.setDocType(String.valueOf(finalLocal.docId),
                        String.valueOf(1),
                        new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                ThreadUtils2.execute(() -> {
                                    DirectoryRepository.deleteDirectory(finalLocal.docId);
                                    DoodleFileUtils.delete(DocumentSyncManager.getImageDir() + "/" + finalLocal.docId);
                                    OcrTextRepository.deleteOcrTexts(finalLocal.fileNames);
                                });
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) { }
                        });
            }
        }
    }

    /**
     * Works like mergeNetDoc with the recycle entry, except that the newer copy also takes
     * fileNames and always sets operateType 0 and docType 1.
     */
    private void mergeRecycleDoc(DirectoryBean recycle, DirectoryBean local) {
        long dt = parseTime(local.time);
        long dtNet = parseTime(recycle.time);
        long dx = dtNet - dt;

        if (dx > 20000) {
            // 回收站版本比本地新 20 秒以上，以回收站为准
            local.time = recycle.time;
            local.name = recycle.name;
            local.fileNames = recycle.fileNames;
            int sort = 0;
            local.operateType = 0;
            local.docType = 1;

            for (DocumentDetailBean item : recycle.fileNameList) {
                if (item.updateImg) {
                    item.imgName = OcrSettings.generateUniqueName(item.fileName);
                }

                item.sort = sort;
                item.docId = recycle.docId;
                sort++;
            }
            DirectoryRepository.deleteDetailsOf(recycle.docId);
            DirectoryRepository.updateDirectory(local);
            // updateDirectory leaves doc_type alone: the docType taken from the server is written here.
            DirectoryRepository.updateDirectoryField(local.docId, local.docType, local.time);
            DirectoryRepository.saveDocumentDetails(recycle.fileNameList);
        } else {
            // When the local copy is not older, docType 2 asks the server for docType 1 and is
            // deleted locally on success. docType 0 is removed through removeDocument and gets a
            // fresh time on success; other docType values are left alone.
            if (local.docType == 2) {
                // 服务器更新成功后删除本地目录、图片和 OCR 文本
                DirectoryBean finalLocal = local;
                OcrRequestModel.setDocType(String.valueOf(finalLocal.docId),
                        String.valueOf(1),
                        new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                ThreadUtils2.execute(() -> {
                                    DirectoryRepository.deleteDirectory(finalLocal.docId);
                                    DoodleFileUtils.delete(DocumentSyncManager.getImageDir() + "/" + finalLocal.docId);
                                    OcrTextRepository.deleteOcrTexts(finalLocal.fileNames);
                                });
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) { }
                        });
            } else if (local.docType == 0) {
                // 服务器更新成功后刷新本地目录时间
                DirectoryBean finalLocal = local;
                OcrRequestModel.removeDocument(finalLocal.docId, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        finalLocal.time = OcrRequestModel.formatNow();

                        ThreadUtils2.execute(() -> {
                            DirectoryRepository.updateDirectory(finalLocal);
                        });
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) { }
                });
            }
        }
    }

    /**
     * Skips null items and empty names, and appends a comma after each name not at the last index;
     * for example, "a", "", "b" gives "a,b". A null directory or list gives an empty string.
     */
    private String joinFileNames(DirectoryBean directoryBean) {
        StringBuilder stringBuilder = new StringBuilder();
        if (directoryBean != null && directoryBean.fileNameList != null) {
            for (int i = 0; i < directoryBean.fileNameList.size(); i++) {
                if (directoryBean.fileNameList.get(i) != null) {
                    String fileName = directoryBean.fileNameList.get(i).fileName;
                    if (!TextUtils.isEmpty(fileName)) {
                        stringBuilder.append(fileName);
                        if (i != directoryBean.fileNameList.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Joins imgName values the same way, producing editNames for pruning edited images.
     */
    private String joinImgNames(DirectoryBean directoryBean) {
        StringBuilder stringBuilder = new StringBuilder();
        if (directoryBean != null && directoryBean.fileNameList != null) {
            for (int i = 0; i < directoryBean.fileNameList.size(); i++) {
                if (directoryBean.fileNameList.get(i) != null) {
                    String imgName = directoryBean.fileNameList.get(i).imgName;
                    if (!TextUtils.isEmpty(imgName)) {
                        stringBuilder.append(imgName);
                        if (i != directoryBean.fileNameList.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Reports whether the current or last run stopped an upload on code 508 or 509.
     */
    public boolean getSyncing() {
        return syncing;
    }

    public synchronized void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * True from the start of a logged-in run until its chain errors or completes.
     */
    public boolean isRunning() {
        return running;
    }
}
