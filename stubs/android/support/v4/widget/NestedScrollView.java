/* Stand-in for the Android support library class that SmartRefreshLayout 2.0.5 (built against android.support, served un-jetified) refers to; the app uses AndroidX, so it maps onto AndroidX or is never instantiated. */
package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** No view of this type exists in the app (it uses androidx.core.widget.NestedScrollView). */
public abstract class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }

    /**
     * Abstract here; the library flings its content vertically.
     */
    public abstract void fling(int velocityY);
}
