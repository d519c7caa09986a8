/*
 * Gives static access to stored OCR text records keyed by file name. Each call fetches the text
 * DAO for the current account from TextDbManager. Lookups return text by name or all records of
 * one type. Saves stamp records with the time from OcrRequestModel.formatNow, and deletes take a
 * single name or a comma-separated list. getCurrentAccountId resolves the account with a
 * preference cache and a fixed no-login fallback.
 */
package com.pelraria.busniess.ocr.db;

import android.text.TextUtils;

import com.quaritor.scanner.lib.db.TextDbManager;
import com.quaritor.scanner.lib.db.dao.ImageDao2;
import com.quaritor.scanner.lib.db.entity.TextIdentifyBean;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.busniess.ocr.bean.OcrTextLocalBean;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.PrefCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcrTextRepository {

    /**
     * Returns an empty map, never null, on any miss. If several records share a file name, the one
     * the DAO returns last wins.
     */
    public static Map<String, String> getTextMapByNames(String... names) {
        Map<String, String> map = new HashMap<>();
        ImageDao2 textDao = getTextDao();
        if (textDao == null || names == null) {
            return map;
        }
        List<TextIdentifyBean> list = textDao.getImagesByNames(names);
        if (list == null || list.isEmpty()) {
            return map;
        }
        for (TextIdentifyBean textBean : list) {
            map.put(textBean.fileName, textBean.text);
        }
        return map;
    }

    /**
     * Uses the first record found for the name and returns null when there is none.
     */
    public static String getTextByName(String fileName) {
        List<TextIdentifyBean> list = getTextDao().getImagesByNames(new String[]{fileName});
        if (list == null || list.isEmpty()) {
            return null;
        }
        TextIdentifyBean bean = list.get(0);
        if (bean == null) {
            return null;
        }
        return bean.text;
    }

    /**
     * Passes type to getImagesByDocId as the filter. The result is never null.
     */
    public static List<OcrTextLocalBean> getOcrTextsByType(int type) {
        List<OcrTextLocalBean> result = new ArrayList<>();
        ImageDao2 textDao = getTextDao();
        if (textDao == null) {
            return result;
        }
        List<TextIdentifyBean> list = textDao.getImagesByDocId(type);

        if (list == null || list.isEmpty()) {
            return result;
        }
        for (TextIdentifyBean t : list) {
            result.add(toOcrTextBean(t));
        }
        return result;
    }

    private static OcrTextLocalBean toOcrTextBean(TextIdentifyBean t) {
        OcrTextLocalBean bean = new OcrTextLocalBean();
        bean.setId(t.id);
        bean.setFileName(t.fileName);
        bean.setText(t.text);
        bean.setType(t.type);
        bean.setTime(t.time);
        return bean;
    }

    /**
     * Stores the text with the current formatted time and the type.
     */
    public static void saveOcrText(String fileName, String text,int type) {
        ImageDao2 textDao = getTextDao();
        if (textDao == null) {
            return;
        }
        textDao.insertImageWithSort(fileName, text,OcrRequestModel.formatNow(),type);
    }

    /**
     * Same as saveOcrText, but also stores extra, through insertImageRecord.
     */
    public static void saveOcrTextWithExtra(String fileName, String text,String extra,int type) {
        ImageDao2 textDao = getTextDao();
        if (textDao == null) {
            return;
        }
        textDao.insertImageRecord(fileName,text,extra,OcrRequestModel.formatNow(), type);
    }

    public static void deleteOcrText(String fileName) {
        ImageDao2 textDao = getTextDao();
        if (textDao == null) {
            return;
        }
        textDao.deleteByName(fileName);
    }

    /**
     * Splits on commas, so "a.jpg,b.jpg" deletes two records in one call. An empty input returns
     * before splitting.
     */
    public static void deleteOcrTexts(String fileNames) {
        ImageDao2 textDao = getTextDao();
        if (textDao == null) {
            return;
        }
        if (TextUtils.isEmpty(fileNames)) {
            return;
        }
        String[] names = fileNames.split(",");
        if (names == null || names.length <= 0) {
            return;
        }
        textDao.deleteByNames(names);
    }

    /**
     * Goes through insertImage, which is given no timestamp, unlike the save methods.
     */
    public static void updateOcrText(String fileName, String text,int type) {
        ImageDao2 textDao = getTextDao();

        if (textDao == null) {
            return;
        }

        textDao.insertImage(fileName,text,type);
    }

    /**
     * A DAO is requested on every call, keyed by the account id resolved at that moment.
     */
    public static ImageDao2 getTextDao() {
        return TextDbManager.getInstance().getTextDao(AppEnv.getContext(),getCurrentAccountId());
    }

    /**
     * Resolves the id the same way as DocPicDbHelper.getAccountId. A usable live id is cached
     * under user_login_accId; otherwise the cached id is used, and "no_login_id_xyz_ocr" is
     * returned when neither is usable.
     */
    public static String getCurrentAccountId() {
        String accid = AccountManager.getInstance(AppEnv.getContext()).getAccid();
        if (!TextUtils.isEmpty(accid) && !TextUtils.equals("null",accid)) {
            PrefCache.saveString("user_login_accId",accid);
        } else {
            accid = PrefCache.getString3("user_login_accId",null);
        }
        return TextUtils.isEmpty(accid) || TextUtils.equals("null",accid) ? "no_login_id_xyz_ocr" : accid;
    }
}
