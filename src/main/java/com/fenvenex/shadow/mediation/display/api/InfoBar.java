/*
 * Callback surface for an ad's source text and its download state, given either as a
 * DownloadStatus or through one method per state; progress is a percentage, as in DownloadStatus.
 */
package com.fenvenex.shadow.mediation.display.api;

import com.fenvenex.shadow.mediation.status.DownloadStatus;

/**
 * The part of an ad view that shows the ad's source and its download progress.
 */
public interface InfoBar {
    void setSource(String source);

    void onStatusChanged(DownloadStatus status);

    void onIdle();

    void onDownloading(int progress);

    void onDownloadPaused(int progress);

    void onDownloadFailed(int progress);

    void onDownloadFinished();

    void onInstalled();
}
