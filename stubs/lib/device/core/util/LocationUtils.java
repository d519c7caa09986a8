/* Stand-in for the lib.device.core device-info library: no location is available (null, time 0). */
package lib.device.core.util;

import android.content.Context;

public class LocationUtils {

    public static LocationInfo getLocation(Context context) {
        return null;
    }

    public static long getLocationTime(Context context) {
        return 0L;
    }
}
