/*
 * Two callbacks that an ad's binding reports to: one when the ad is shown, one when it is clicked.
 */
package com.fenvenex.shadow.mediation.listener;

/**
 * Told when a bound ad is shown and when it is clicked.
 */
public interface InteractionListener {
    void onAdShow();

    void onAdClick();
}
