/* Stand-in for the Android support library class that SmartRefreshLayout 2.0.5 (built against android.support, served un-jetified) refers to; the app uses AndroidX, so it maps onto AndroidX or is never instantiated. */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
