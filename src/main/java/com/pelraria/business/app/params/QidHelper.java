/*
 * Builds and persists a qid from a channel prefix plus the date of the first initQid run, and
 * keeps it in static fields that getQid reads.
 */
package com.pelraria.business.app.params;

import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.common.prefs.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * [qid构造]
 */
public class QidHelper {
    /**
     * Built-in values returned until initQid runs.
     */
    private static String qid = "mrddz191230";
    private static String qidPrefix = "mrddz";

    public static String getQid() {
        return qid;
    }

    public static String getQidPrefix() {
        return qidPrefix;
    }

    public static void initQid(Context context) {
        //先取出旧个渠道
        String cleanQid = SharedPrefs.getString("key_app_clean_qid", null);
        // The prefix is read from the channel on the first run and reused from prefs afterwards,
        // so a later channel change does not alter it.
        if (TextUtils.isEmpty(cleanQid)) {
            cleanQid = ChannelUtils.getChannel(context);
            SharedPrefs.setString("key_app_clean_qid", cleanQid);
        }
        qidPrefix = cleanQid;
        //然后判断是否有qid，没有则生成qid
        String data = SharedPrefs.getString("key_app_qid", null);
        // A qid that is already stored is kept as is, even if it was built from a different
        // prefix.
        if (TextUtils.isEmpty(data)) {
            //没有qid，生成qid
            String installeTime = new SimpleDateFormat("yyMMdd").format(new Date());
            SharedPrefs.setString("key_install_date", installeTime);
            //数据合并成qid
            data = qidPrefix + installeTime;
            SharedPrefs.setString("key_app_qid", data);
        }
        qid = data;
    }
}
