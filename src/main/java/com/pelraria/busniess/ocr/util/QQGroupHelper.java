/*
 * Builds a view intent from a fixed deep-link prefix plus the encoded key, and reports whether an
 * activity could be started for it.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens QQ on the "join group" page of the group with the given Android key.
 */
public class QQGroupHelper {

    /**
     * false when the key is empty or QQ is not installed.
     */
    public static boolean joinGroup(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                + Uri.encode(key)));
        // NEW_TASK lets a non-activity context start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
