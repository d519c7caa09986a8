/*
 * Immutable status and progress pair; both values are stored exactly as given.
 */
package com.fenvenex.shadow.mediation.status;

/**
 * Download state of an app-download ad: status 1 idle, 2 downloading, 3 downloaded, 4 installed,
 * 5 paused, 6 failed, -1 not a download; progress in percent.
 */
public class DownloadStatus {
    private final int status;
    private final int progress;

    public DownloadStatus(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
