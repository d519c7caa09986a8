/* Stand-in for the lib.device.core device-info library: app version read from the PackageManager. */
package lib.device.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfoUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null ? null : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
