/* Stand-in for the Shanyan one-click login SDK (not served): one-click login is not available. */
package com.chuanglan.shanyan_sdk.e;

import android.content.Context;
import android.view.View;

/** The custom-view click interface (ShanYanCustomInterface), under the name the code uses. */
public interface i {
    void a(Context context, View view);
}
