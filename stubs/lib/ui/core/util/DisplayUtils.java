/* Stand-in for the lib.ui.core UI helper library: dp to px. */
package lib.ui.core.util;

import android.content.Context;

public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
