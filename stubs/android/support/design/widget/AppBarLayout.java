/* Stand-in for the Android support library class that SmartRefreshLayout 2.0.5 (built against android.support, served un-jetified) refers to; the app uses AndroidX, so it maps onto AndroidX or is never instantiated. */
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** No view of this type exists in the app (it uses com.google.android.material.appbar.AppBarLayout). */
public abstract class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    /**
     * Abstract here; the support library AppBarLayout implements it.
     */
    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public abstract int getTotalScrollRange();

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
