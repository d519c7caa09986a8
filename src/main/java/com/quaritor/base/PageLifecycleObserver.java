package com.quaritor.base;

import androidx.lifecycle.LifecycleObserver;

/**
 * Marker type only: it declares nothing beyond LifecycleObserver.
 */
public interface PageLifecycleObserver extends LifecycleObserver {
}
