package com.pelraria.busniess.share;

import android.content.Context;

import com.quaritor.scanner.R;
import com.tencent.tauth.Tencent;

/**
 * Holds the app's QQ SDK object (QQ app id from the resources).
 */
public class QqShareHelper {

    private static volatile QqShareHelper instance;

    private final Context context;
    private Tencent tencent;

    private QqShareHelper(Context context) {
        this.context = context;
    }

    public static QqShareHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (QqShareHelper.class) {
                if (instance == null) {
                    instance = new QqShareHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized Tencent getTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(context.getString(R.string.qq_app_id), context);
        }
        return tencent;
    }

    public boolean isQqInstalled() {
        Tencent t = getTencent();
        return t != null && t.isQQInstalled(context);
    }
}
