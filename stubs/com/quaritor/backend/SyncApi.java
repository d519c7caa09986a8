/* Stand-in for the app's servers (backend stand-in): cloud sync of documents, page files and their text. */
package com.quaritor.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sync endpoints, per account. Callers: DocumentSyncManager (doc_list, recycle_list,
 * query_for_update, update_doc, upload_files, get_file_text), DocumentHelper and
 * TextIdentifyResultActivity (update_doc, upload_files, update_file_text), OcrRequestModel
 * (delete_doc, delete_file, delete_doc_not_add_recycle, doc_restore, update_file_text), RetrofitStream
 * (download_resize_img). A document is answered as DirectoryBean (docId, name, time, fileCount,
 * fileNames, fileNameList of DocumentDetailBean {fileName, updateImg, docId, sort}).
 */
final class SyncApi {

    private final Store store;

    SyncApi(BackendServer server) {
        this.store = server.store();
    }

    void register(Map<String, BackendServer.Endpoint> r) {
        r.put("/sync/doc_list", this::docList);
        r.put("/sync/recycle_list", this::recycleList);
        r.put("/sync/query_for_update", this::queryForUpdate);
        r.put("/sync/update_doc", this::updateDoc);
        r.put("/sync/upload_files", this::uploadFiles);
        r.put("/sync/download_resize_img", this::downloadImg);
        r.put("/sync/delete_doc", this::deleteDoc);
        r.put("/sync/delete_file", this::deleteFile);
        r.put("/sync/delete_doc_not_add_recycle", this::deleteDocNotAddRecycle);
        r.put("/sync/doc_restore", this::restore);
        r.put("/sync/get_file_text", this::getFileText);
        r.put("/sync/update_file_text", this::updateFileText);
    }

    static Map<String, Object> docJson(Store.Account a, Store.Doc d) {
        List<Map<String, Object>> files = new ArrayList<>();
        int sort = 0;
        for (String f : d.fileNames) {
            files.add(Reply.map("fileName", f, "updateImg", a.edits.containsKey(f), "docId", d.docId, "sort", sort++));
        }
        return Reply.map("docId", d.docId, "id", d.docId, "name", d.name, "time", d.time, "fileCount", d.fileNames.size(),
                "fileNames", String.join(",", d.fileNames), "docType", d.recycled ? 1 : 0, "operateType", 0,
                "fileNameList", files);
    }

    private List<Map<String, Object>> docs(Store.Account a, boolean recycled) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Doc d : a.docs.values()) {
            if (d.recycled == recycled) list.add(docJson(a, d));
        }
        return list;
    }

    private static Store.Doc doc(Store.Account a, String docId) throws ApiError {
        Store.Doc d = null;
        try {
            d = a.docs.get(Integer.parseInt(docId));
        } catch (NumberFormatException ignored) {
        }
        if (d == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文档不存在");
        }
        return d;
    }

    private static String time(Exchange ex) {
        String t = ex.param("time");
        return t.isEmpty() ? Store.now() : t;
    }

    private Reply docList(Exchange ex) throws ApiError {
        return Reply.ok(Reply.map("docList", docs(ex.requireAccount(), false)));
    }

    private Reply recycleList(Exchange ex) throws ApiError {
        return Reply.ok(Reply.map("recycleList", docs(ex.requireAccount(), true)));
    }

    /** The documents changed on the server since the account's last query (docList), then remembers the time. */
    private Reply queryForUpdate(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Doc d : a.docs.values()) {
            if (d.changedAt > a.lastQuery) list.add(docJson(a, d));
        }
        a.lastQuery = System.currentTimeMillis();
        return Reply.ok(Reply.map("docList", list));
    }

    /** update_doc (action ADD|UPDATE, docId, name, fileNames, time): data {docId}. */
    private Reply updateDoc(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String action = ex.param("action");
        Store.Doc d;
        if ("ADD".equals(action)) {
            d = new Store.Doc(store.nextDocId());
            a.docs.put(d.docId, d);
        } else if ("UPDATE".equals(action)) {
            d = doc(a, ex.require("docId", "docId"));
        } else {
            throw new ApiError(ApiError.BAD_PARAM, "未知操作: " + action);
        }
        String name = ex.param("name");
        if (!name.isEmpty() || d.name == null) {
            d.name = name;
        }
        d.fileNames.clear();
        for (String f : ex.param("fileNames").split(",")) {
            if (!f.trim().isEmpty()) d.fileNames.add(f.trim());
        }
        d.touch(time(ex));
        return Reply.ok(Reply.map("docId", String.valueOf(d.docId)));
    }

    /**
     * upload_files (type "1" page pictures, "0" edited pictures; file parts): a page picture gets a
     * server name; an edited picture is kept under the name of its page (the part's file name).
     * data [{fileName: name sent, uploadFileName: name kept}]; 508 when the cloud space is full.
     */
    private Reply uploadFiles(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String type = ex.param("type");
        long size = 0;
        for (Exchange.Part p : ex.files) size += p.data.length;
        if (a.usedBytes() + size > a.spaceMb * 1024L * 1024L) {
            throw new ApiError(ApiError.SPACE_FULL, "云空间已满，开通会员获得更多空间");
        }
        if (ex.files.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "没有上传文件");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Exchange.Part p : ex.files) {
            if ("0".equals(type)) {
                a.edits.put(p.filename, p.data);
                out.add(Reply.map("fileName", p.filename, "uploadFileName", p.filename));
            } else {
                String name = "u" + a.id + "_" + store.nextSeq() + Images.extension(p.data);
                a.originals.put(name, p.data);
                out.add(Reply.map("fileName", p.filename, "uploadFileName", name));
            }
        }
        return Reply.ok(out);
    }

    /** download_resize_img (fileName, ori): "1" the page picture, "0" its edited picture when there is one. */
    private Reply downloadImg(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String name = ex.require("fileName", "fileName");
        byte[] b = "0".equals(ex.param("ori")) && a.edits.containsKey(name) ? a.edits.get(name) : a.originals.get(name);
        if (b == null) {
            b = a.edits.get(name);
        }
        if (b == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
        }
        return Reply.bytes(Images.mimeType(b), b);
    }

    /** delete_doc (docId, time, type): type "0" moves the document to the recycle bin, "1" deletes it for good. */
    private Reply deleteDoc(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        Store.Doc d = doc(a, ex.require("docId", "docId"));
        String type = ex.param("type");
        if ("0".equals(type)) {
            d.recycled = true;
            d.touch(time(ex));
        } else if ("1".equals(type)) {
            removeDoc(a, d);
        } else {
            throw new ApiError(ApiError.BAD_PARAM, "未知删除类型: " + type);
        }
        return Reply.ok(Reply.map("docId", d.docId));
    }

    /** delete_doc_not_add_recycle (docId): deletes the document and its files at once. */
    private Reply deleteDocNotAddRecycle(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        Store.Doc d = doc(a, ex.require("docId", "docId"));
        removeDoc(a, d);
        return Reply.ok(Reply.map("docId", d.docId));
    }

    private static void removeDoc(Store.Account a, Store.Doc d) {
        a.docs.remove(d.docId);
        for (String f : d.fileNames) {
            boolean used = false;
            for (Store.Doc other : a.docs.values()) {
                used |= other.fileNames.contains(f);
            }
            if (!used) {
                a.originals.remove(f);
                a.edits.remove(f);
                a.texts.remove(f);
            }
        }
    }

    /** delete_file (fileName): the page leaves its documents and its picture, edit and text are dropped. */
    private Reply deleteFile(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String name = ex.require("fileName", "fileName");
        boolean found = a.originals.remove(name) != null;
        found |= a.edits.remove(name) != null;
        a.texts.remove(name);
        for (Store.Doc d : a.docs.values()) {
            if (d.fileNames.remove(name)) {
                found = true;
                d.touch(time(ex));
            }
        }
        if (!found) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
        }
        return Reply.ok(null);
    }

    /** doc_restore (docId): back from the recycle bin; data {docId} (RecycleReductionBean). */
    private Reply restore(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        Store.Doc d = doc(a, ex.require("docId", "docId"));
        if (!d.recycled) {
            throw new ApiError(ApiError.BAD_PARAM, "文档不在回收站中");
        }
        d.recycled = false;
        d.touch(time(ex));
        return Reply.ok(Reply.map("docId", d.docId));
    }

    /** get_file_text (fileNames): data {fileName: the text kept for it} for the pages that have one. */
    private Reply getFileText(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        Map<String, String> out = new LinkedHashMap<>();
        for (String f : Arrays.asList(ex.param("fileNames").split(","))) {
            String t = a.texts.get(f.trim());
            if (t != null) out.put(f.trim(), t);
        }
        return Reply.ok(out);
    }

    /** update_file_text (fileName, ocrText): keeps the page's text (an empty text removes it). */
    private Reply updateFileText(Exchange ex) throws ApiError {
        Store.Account a = ex.requireAccount();
        String name = ex.require("fileName", "fileName");
        String text = ex.params.containsKey("ocrText") ? ex.params.get("ocrText") : "";
        if (text.isEmpty()) {
            a.texts.remove(name);
        } else {
            a.texts.put(name, text);
        }
        return Reply.ok(null);
    }
}
