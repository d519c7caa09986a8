/*
 * Copies three string resources into public static fields. They stay "" until loadStrings runs,
 * and calling it again re-reads them from the given context's resources.
 */
package com.pelraria.business.app.account.strings;

import android.content.Context;
import android.content.res.Resources;

import com.pelraria.business.R;

public class AccountStrings {

    public static String loginHint = "";
    public static String logoutHint = "";
    public static String defaultTitle = "";

    public static void loadStrings(Context context){
        Resources resources = context.getResources();
        defaultTitle = resources.getString(R.string.ab);
        loginHint = resources.getString(R.string.as);
        logoutHint = resources.getString(R.string.at);
    }
}
