/*
 * Mutable bean for one ad with no checks: every string is null until set, both flags are false,
 * and touchInfo is null. AdDispatcher.dispatch reads downloadUrl and then landingUrl, and
 * RewardVideoController plays videoUrl. AdUrlHelper overwrites downloadUrl with an app-store or
 * package address clicked on the landing page.
 */
package com.fenvenex.xm.ad;

import com.fenvenex.xm.TouchInfo;

/**
 * One XM ad: its texts, landing page, download and video addresses, and the last touch on it.
 */
public class AdInfo {
    private String title;
    private String landingUrl;
    private String downloadUrl;
    private String videoUrl;
    private boolean download;
    private boolean landscape;
    /**
     * Stored by reference, so later changes to the same TouchInfo object show here.
     */
    private TouchInfo touchInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** True for an app-download ad. */
    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    /** True when the ad's video plays in landscape. */
    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public TouchInfo getTouchInfo() {
        return touchInfo;
    }

    public void setTouchInfo(TouchInfo touchInfo) {
        this.touchInfo = touchInfo;
    }
}
