/* Stand-in for the app's servers (backend stand-in): text recognition and conversion to Office/PDF files. */
package com.quaritor.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The OCR and conversion endpoints. Callers: OcrRequestModel / OcrBalanceHelper /
 * TextIdentifyActivity (ocr_balance: BalanceBean; ocr_image_to_text: a list of OcrImageToTextBean,
 * read as data or as OcrTextBean; query_ocr_language_list: LanguageDto list), office OcrApi
 * (ocr/surplus: an int; ocr_excel: UploadFileBean.Data), DocChangeViewModel (transform/save_file,
 * convert, file/download: UploadFileBean), ChangeHistoryApi (finds: ChangeHistoryBean list; delete).
 * ClipEditActivity (object_detect: ObjectDetectBean). Every recognition uses one of the caller's free uses, else one of its balance, else fails;
 * accounts and guest devices have their own counts.
 */
final class OcrApi {

    /** The recognition languages offered (the ones tesseract has here): id, cnName, enName. */
    private static final Object[][] LANGUAGES = {
            {1, "中英文混合", "CHN_ENG"},
            {2, "英文", "ENG"},
            {3, "简体中文", "CHN"},
    };

    private final BackendServer server;
    private final Store store;

    OcrApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register(Map<String, BackendServer.Endpoint> r) {
        r.put("/image/ocr_balance", this::balance);
        r.put("/image/ocr/surplus", this::surplus);
        r.put("/image/query_ocr_language_list", this::languages);
        r.put("/image/ocr_image_to_text", this::imageToText);
        r.put("/image/ocr_excel", this::excel);
        r.put("/image/object_detect", this::objectDetect);
        r.put("/transform/save_file", this::saveFile);
        r.put("/transform/convert", this::convert);
        r.put("/transform/finds", this::finds);
        r.put("/transform/delete", this::delete);
        r.put("/transform/file/download", this::download);
    }

    static int left(Store.Account a) {
        return a.ocrFree + a.ocrBalance;
    }

    /** Takes one recognition from the caller (free uses first). */
    static void use(Store.Account a) {
        if (a.ocrFree > 0) {
            a.ocrFree--;
        } else {
            a.ocrBalance--;
        }
    }

    static void requireLeft(Store.Account a) throws ApiError {
        if (left(a) <= 0) {
            throw new ApiError(ApiError.USED_UP, a.guest ? "免费识别次数已用完，登录后可获得更多次数" : "识别次数已用完，开通会员可继续使用");
        }
    }

    private Reply balance(Exchange ex) throws ApiError {
        return Reply.ok(Reply.map("balance", left(ex.subject())));
    }

    private Reply surplus(Exchange ex) throws ApiError {
        return Reply.ok(left(ex.subject()));
    }

    private Reply languages(Exchange ex) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] l : LANGUAGES) {
            list.add(Reply.map("id", l[0], "cnName", l[1], "enName", l[2], "isSelect", false));
        }
        return Reply.ok(list);
    }

    /** ocr_image_to_text (imageBase64, languageTypes, timestamp): the picture's lines with their boxes. */
    private Reply imageToText(Exchange ex) throws ApiError {
        Store.Account a = ex.subject();
        requireLeft(a);
        byte[] image = Exchange.decodeBase64(ex.require("imageBase64", "imageBase64"));
        String languages = ex.param("languageTypes").isEmpty() ? "CHN_ENG" : ex.param("languageTypes");
        List<Recognizer.Line> lines = Recognizer.recognize(image, languages);
        use(a);
        List<Map<String, Object>> txt = new ArrayList<>();
        for (Recognizer.Line l : lines) {
            txt.add(Reply.map("words", l.text(), "location", Reply.map("left", l.left, "top", l.top,
                    "width", l.right - l.left, "height", l.bottom - l.top)));
        }
        List<Object> data = new ArrayList<>();
        data.add(Reply.map("languageType", languages, "ocrTxtList", txt, "identify", true));
        return Reply.ok(data);
    }

    /** object_detect (imageBase64): the box of the main object (ObjectDetectBean {result {left, top, width, height}}). */
    private Reply objectDetect(Exchange ex) throws ApiError {
        int[] box = Images.subjectBox(Images.read(Exchange.decodeBase64(ex.require("imageBase64", "imageBase64"))));
        return Reply.ok(Reply.map("result", Reply.map("left", box[0], "top", box[1], "width", box[2], "height", box[3])));
    }

    /** ocr_excel (imageBase64): the recognised table written to an xlsx file the server serves; listed in the history. */
    private Reply excel(Exchange ex) throws Exception {
        Store.Account a = ex.subject();
        requireLeft(a);
        byte[] image = Exchange.decodeBase64(ex.require("imageBase64", "imageBase64"));
        List<Recognizer.Line> lines = Recognizer.recognize(image, "CHN_ENG");
        if (lines.isEmpty()) {
            throw new ApiError(ApiError.FAILED, "未识别到文字");
        }
        use(a);
        List<List<String>> rows = new ArrayList<>();
        for (Recognizer.Line l : lines) rows.add(Recognizer.cells(l));
        String name = "x" + a.id + "_" + store.nextSeq() + ".xlsx";
        Map<String, Object> record = record(a, name, "图片转Excel_" + store.nextSeq(), "picture" + Images.extension(image), 1,
                OfficeFiles.xlsx(rows));
        return Reply.ok(Reply.map("fileName", name, "fileUrl", record.get("url"), "url", record.get("url"),
                "status", 1, "aboutTime", 0));
    }

    /** Keeps a finished conversion: served at /transform/file/download?filename=NAME and listed by finds. */
    private Map<String, Object> record(Store.Account a, String fileName, String showName, String origin, int convertType, byte[] data) {
        store.putBlob("/transform/" + fileName, contentType(fileName), data);
        Map<String, Object> m = Reply.map("showName", showName, "url", server.baseUrl() + "/transform/file/download?filename=" + fileName,
                "convertType", convertType, "createTime", Store.now(), "fileName", fileName, "originFileName", origin,
                "status", 1, "isSelect", false, "aboutTime", 0);
        a.conversions.add(m);
        return m;
    }

    private static String contentType(String name) {
        if (name.endsWith(".xlsx")) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        if (name.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (name.endsWith(".pptx")) return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        if (name.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    /** transform/save_file (type 1 = a PDF, 2 = an Office file; part "files"): data {fileName, status 0}. */
    private Reply saveFile(Exchange ex) throws ApiError {
        Store.Account a = ex.subject();
        if (ex.files.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "没有上传文件");
        }
        Exchange.Part p = ex.files.get(0);
        String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')) : Images.extension(p.data);
        String name = "s" + a.id + "_" + store.nextSeq() + ext.toLowerCase();
        a.uploads.put(name, p.data);
        a.uploadNames.put(name, p.filename);
        return Reply.ok(Reply.map("fileName", name, "status", 0, "aboutTime", 0));
    }

    /**
     * transform/convert (name, convertType): 3 PDF->docx, 1 PDF->xlsx, 5 PDF->pptx, 8/9/10
     * docx/xlsx/pptx->PDF. Done at once: data {fileName, status 1, aboutTime 0}; failures are kept
     * in the history with status 2.
     */
    private Reply convert(Exchange ex) throws Exception {
        Store.Account a = ex.subject();
        String name = ex.require("name", "name");
        byte[] src = a.uploads.get(name);
        if (src == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在，请重新上传");
        }
        int type;
        try {
            type = Integer.parseInt(ex.require("convertType", "convertType"));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAM, "转换类型无效");
        }
        String origin = a.uploadNames.get(name);
        String show = origin.contains(".") ? origin.substring(0, origin.lastIndexOf('.')) : origin;
        String base = "c" + a.id + "_" + store.nextSeq();
        byte[] out;
        String ext;
        try {
            switch (type) {
                case 3: out = OfficeFiles.docx(pdfText(src)); ext = ".docx"; break;
                case 1: out = OfficeFiles.xlsx(OfficeFiles.rowsOf(pdfText(src))); ext = ".xlsx"; break;
                case 5: out = OfficeFiles.pptx(pdfText(src)); ext = ".pptx"; break;
                case 8: case 9: case 10: out = OfficeFiles.pdf(OfficeFiles.officeText(src)); ext = ".pdf"; break;
                default: throw new ApiError(ApiError.BAD_PARAM, "不支持的转换类型: " + type);
            }
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            a.conversions.add(Reply.map("showName", show, "url", "", "convertType", type, "createTime", Store.now(),
                    "fileName", base, "originFileName", origin, "status", 2, "isSelect", false, "aboutTime", 0));
            throw new ApiError(ApiError.FAILED, "转换失败: " + e.getMessage());
        }
        record(a, base + ext, show, origin, type, out);
        return Reply.ok(Reply.map("fileName", base + ext, "status", 1, "aboutTime", 0));
    }

    private static List<String> pdfText(byte[] src) throws Exception {
        if (!Images.isPdf(src)) {
            throw new ApiError(ApiError.FAILED, "不是PDF文件");
        }
        return OfficeFiles.pdfPages(src, "CHN_ENG");
    }

    /** transform/finds (filename optional): the caller's conversions, newest first (ChangeHistoryBean). */
    private Reply finds(Exchange ex) throws ApiError {
        Store.Account a = ex.subject();
        String only = ex.param("filename");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : a.conversions) {
            if (only.isEmpty() || only.equals(m.get("fileName"))) list.add(m);
        }
        Collections.reverse(list);
        return Reply.ok(list);
    }

    /** transform/delete (filename, comma-separated): the conversions and their files are removed. */
    private Reply delete(Exchange ex) throws ApiError {
        Store.Account a = ex.subject();
        int removed = 0;
        for (String f : ex.require("filename", "filename").split(",")) {
            String name = f.trim();
            if (a.conversions.removeIf(m -> name.equals(m.get("fileName")))) {
                store.blobs.remove("/transform/" + name);
                removed++;
            }
        }
        if (removed == 0) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
        }
        return Reply.ok(Reply.map("count", removed));
    }

    /** transform/file/download (filename; GET query or JSON body): the converted file's bytes. */
    private Reply download(Exchange ex) throws ApiError {
        return Reply.file(store.blob("/transform/" + ex.require("filename", "filename")));
    }
}
