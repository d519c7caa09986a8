/* Stand-in for the Android support library class that SmartRefreshLayout 2.0.5 (built against android.support, served un-jetified) refers to; the app uses AndroidX, so it maps onto AndroidX or is never instantiated. */
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

/** No view of this type exists in the app (it uses androidx.coordinatorlayout), so instanceof checks fail. */
public abstract class CoordinatorLayout extends ViewGroup {
    /**
     * Abstract here; the support library class is concrete.
     */
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
