/* Stand-in for the Android support library class that SmartRefreshLayout 2.0.5 (built against android.support, served un-jetified) refers to; the app uses AndroidX, so it maps onto AndroidX or is never instantiated. */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
