/*
 * Lifecycle observer contract with start, stop and destroy callbacks that each receive the
 * LifecycleOwner.
 */
package com.quaritor.banner.util;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface BannerLifecycleObserver extends LifecycleObserver {

    void onDestroy(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

}
