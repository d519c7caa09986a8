/* Stand-in for the lib.device.core device-info library: network type from the ConnectivityManager
 * (0 none, 1 Wi-Fi, 2 mobile, 3 other); the operator is unknown (0, ""). */
package lib.device.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 3;
    }

    public static int getOperatorType(Context context) {
        return 0;
    }

    public static String getOperatorName(Context context) {
        return "";
    }
}
