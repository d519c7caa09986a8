/*
 * Receives a load's outcome, either onError with the reason or onLoaded with the material;
 * MaterialLoader only ever calls onError.
 */
package com.fenvenex.shadow.mediation.listener;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

/**
 * Result of an ad load. onLoaded returns false when the ad could not be used (it is then dropped).
 */
public interface LoadListener<T> {
    void onError(LoadMaterialError error);

    boolean onLoaded(T material);
}
