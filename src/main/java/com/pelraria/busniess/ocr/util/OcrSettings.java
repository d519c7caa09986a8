/*
 * Extends ImageStorage with OCR document helpers. These cover naming (default document names,
 * non-positive temporary ids, "local"-prefixed file names), folder paths built from the inherited
 * cacheRoot and getSubDir, and small values persisted through PrefCache. Most of the folder and
 * name getters are aliases of getSubDir, getOriginalDir, generateLocalFileName, generateTempId or
 * getDefaultDocName. Persisted entries are JSON for PDF page settings and photo sizes, string or
 * boolean flags for guides and tips, and one long that packs a daily count together with a
 * timestamp.
 */
package com.pelraria.busniess.ocr.util;

import android.text.TextUtils;

import com.quaritor.photo.bean.PhotoSizeBean;
import com.pelraria.business.AppEnv;
import com.pelraria.business.common.ImageStorage;
import com.pelraria.busniess.ocr.bean.PDFPageSet;
import com.pelraria.lib.common.utils.GsonUtils;
import com.umeng.umzid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * OCR 文档业务级设置
 * 继承核心层 ImageStorage，新增 OCR 业务方法
 */
public class OcrSettings extends ImageStorage {
    /**
     * Mutable and shared across the app; starts as CHN_ENG.
     */
    public static String ocrLanguage = "CHN_ENG";

    /**
     * 生成默认文档名称：应用名 + 当前日期时间
     */
    public static String getDefaultDocName() {
        // The pattern stops at minutes, so two names made in the same minute are identical.
        return AppEnv.getContext().getString(R.string.app_name) + " " +
                com.pelraria.lib.common.utils.DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HHmm");
    }

    /**
     * 生成临时文档ID
     */
    public static String generateTempId() {
        String base = AppEnv.getContext().getString(com.quaritor.scanner.R.string.master_scanner) + System.currentTimeMillis();
        // The string hash is forced to be non-positive, so saveDocument takes the ADD path. A hash
        // of 12345 gives "-12345", -77 stays "-77", 0 gives "0", and Integer.MIN_VALUE stays
        // negative.
        int hash = base.hashCode();
        return String.valueOf(hash >= 0 ? -hash : hash);
    }

    /**
     * 获取当前日期时间字符串（格式：yyyy-MM-dd HHmm）
     */
    public static String getCurrentDateTime() {
        return com.pelraria.lib.common.utils.DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HHmm");
    }

    public static String getTempDir() {
        return cacheRoot + File.separator + "temp";
    }

    public static String getBeautyImagePath() {
        // The name uses the current millisecond, e.g. beauty<millis>.png in the temp folder.
        return cacheRoot + File.separator + "temp" + File.separator + "beauty" + System.currentTimeMillis() + ".png";
    }

    public static String getOriginalDir(String docId) {
        // "original" plus a separator is appended to whatever getSubDir returns, so a file name
        // can be added directly, as DocumentHelper does.
        return getSubDir(docId) + "original" + File.separator;
    }

    public static String generateLocalFileName() {
        // The "local" prefix is what DocumentHelper.uploadLocalFiles looks for; the UUID without
        // dashes has 32 hex chars, so names are 37 chars long.
        return "local" + UUID.randomUUID().toString().replace("-", "");
    }

    // Names the callers use for the folders of a document: the edited images lie in the
    // document folder (getSubDir), the originals in its original/ folder.
    public static String getImageDir(String docId) {
        return getSubDir(docId);
    }

    public static String getImageDirOf(String docId) {
        return getSubDir(docId);
    }

    public static String getDocImageDir(String docId) {
        return getSubDir(docId);
    }

    public static String getDocDir(String docId) {
        return getSubDir(docId);
    }

    public static String getEditDir(String docId) {
        return getSubDir(docId);
    }

    public static String getDocRootDir(String docId) {
        return getSubDir(docId);
    }

    public static String getDocumentDir(String docId) {
        return getSubDir(docId);
    }

    public static String getFileDir(String docId) {
        return getOriginalDir(docId);
    }

    public static String getDocFileDir(String docId) {
        return getOriginalDir(docId);
    }

    public static String getDocOriginalDir(String docId) {
        return getOriginalDir(docId);
    }

    public static String getOcrDir(String docId) {
        return getOriginalDir(docId);
    }

    public static String createImageName() {
        return generateLocalFileName();
    }

    public static String newImageName() {
        return generateLocalFileName();
    }

    public static String newFileName() {
        return generateLocalFileName();
    }

    public static String generateFileName() {
        return generateLocalFileName();
    }

    public static String newDocumentId() {
        return generateTempId();
    }

    public static String newDocumentName() {
        return getDefaultDocName();
    }

    public static String generateUniqueName(String prefix) {
        // The suffix is the signed int hash of the dashless UUID, so it may start with '-'; for
        // example, "img" and -123 give "img-123".
        return prefix + UUID.randomUUID().toString().replace("-", "").hashCode();
    }

    // ===================== PDF 设置缓存 =====================

    public static PDFPageSet getPdfPageSet(String id) {
        // Each id has its own key, pdf_setting_info_json plus id; a missing or empty value gives
        // null.
        String json = PrefCache.getString3("pdf_setting_info_json" + id, null);
        if (!TextUtils.isEmpty(json)) {
            return GsonUtils.fromJson(json, PDFPageSet.class);
        }
        return null;
    }

    public static void savePdfPageSet(String id, PDFPageSet pageSet) {
        PrefCache.saveString("pdf_setting_info_json" + id, GsonUtils.toJson(pageSet));
    }

    // ===================== 照片尺寸缓存 =====================

    public static ArrayList<PhotoSizeBean> getPhotoSizeList() {
        String json = PrefCache.getString3("photo_size_list_cache", null);
        if (!TextUtils.isEmpty(json)) {
            // Returns null, not an empty list, when nothing is cached.
            return GsonUtils.fromJsonList(json, PhotoSizeBean.class);
        }
        return null;
    }

    public static void savePhotoSizeList(List<PhotoSizeBean> list) {
        PrefCache.saveString("photo_size_list_cache", GsonUtils.toJson(list));
    }

    // ===================== 拍文字入口引导，用户已经见过不再弹出 =====================

    public static void setCameraOcrGuideShown() {
        PrefCache.saveString("camera_ocr_entry_guide", "true");
    }

    public static boolean isCameraOcrGuideNeeded() {
        // Needed until the stored string is exactly "true"; a missing key reads as "", so a fresh
        // install needs the guide.
        return !TextUtils.equals("true", PrefCache.getString3("camera_ocr_entry_guide", ""));
    }

    public static boolean getDocTextIdentityStatus(int documentId) {
        // These flags live in the cancel store, which clearCache wipes.
        return PrefCache.getCancelFlag("ocr_doc_text_identity_status" + documentId, false);
    }

    public static void setDocTextIdentityStatus(int documentId, boolean status) {
        PrefCache.saveCancelFlag("ocr_doc_text_identity_status" + documentId, status);
    }

    public static void clearCache() {
        // Clears only the sp_name_cancel store, which holds the per-document identity flags; every
        // other setting stays.
        PrefCache.clearDocCache();
    }

    public static boolean isNewUserGuideOver() {
        return PrefCache.getBoolean3("is_new_user_guide_over", false);
    }

    public static void setNewUserGuideOver() {
        PrefCache.saveBoolean("is_new_user_guide_over", true);
    }

    public static int getTodayPrivateAdSplashCount() {
        long showTimes = PrefCache.getLong3("today_private_ad_splash_show_times", 0);
        // The value is stored as count × 10^13 + millis. For 2 × 10^13 + t, the division gives 2
        // and the remainder gives t. The default 0 has timestamp 0, which is not today, so it
        // gives 0.
        int times = (int) (showTimes / 10000000000000L);
        if (!DateUtils.isSameDay(showTimes % 10000000000000L, System.currentTimeMillis())) {
            times = 0;
        }
        return times;
    }

    public static void increaseTodayPrivateAdSplashCount() {
        long showTimes = PrefCache.getLong3("today_private_ad_splash_show_times", 0);
        int times = (int) (showTimes / 10000000000000L);
        if (!DateUtils.isSameDay(showTimes % 10000000000000L, System.currentTimeMillis())) {
            times = 0;
        }
        // A count from another day resets first, so an older stored count of 3 becomes 1 after
        // this call.
        times++;
        // The long literal makes the multiplication 64-bit, so the count is packed without int
        // overflow.
        PrefCache.saveLong("today_private_ad_splash_show_times", times * 10000000000000L + System.currentTimeMillis());
    }

    public static boolean hasHomeDocSyncTipShown() {
        return PrefCache.getBoolean3("has_home_doc_sync_tip_shown", false);
    }

    public static void setHomeDocSyncTipShown() {
        PrefCache.saveBoolean("has_home_doc_sync_tip_shown", true);
    }

    public static String getOverseasOcrH5Version() {
        return PrefCache.getString3("overseas_ocr_h5_version", "");
    }

    public static void setOverseasOcrH5Version(String version) {
        PrefCache.saveString("overseas_ocr_h5_version", version);
    }
}
