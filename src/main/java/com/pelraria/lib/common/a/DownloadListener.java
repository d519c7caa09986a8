/*
 * Callbacks for Downloader: onStart first, then onProgress reports, then exactly one of onComplete
 * or onError; only onProgress must be implemented.
 */
package com.pelraria.lib.common.a;

/**
 * Download callbacks; they run on the download thread.
 */
public abstract class DownloadListener {

    public void onStart() {
    }

    /**
     * @param progress percent done, 0-100 (stays 0 while the size is unknown)
     * @param stamp    time of this report, System.currentTimeMillis()
     */
    public abstract void onProgress(int progress, long stamp);

    public void onComplete() {
    }

    public void onError() {
    }
}
