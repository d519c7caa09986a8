/* Stand-in for the Android support library class that SmartRefreshLayout 2.0.5 (built against android.support, served un-jetified) refers to; the app uses AndroidX, so it maps onto AndroidX or is never instantiated. */
package android.support.v4.app;

import android.app.Activity;

/** No activity of this type exists in the app (its activities are androidx FragmentActivity), so instanceof checks fail. */
public abstract class FragmentActivity extends Activity {
    /**
     * Abstract here; the library returns its fragment manager.
     */
    public abstract FragmentManager getSupportFragmentManager();
}
