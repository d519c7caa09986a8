package com.pelraria.business.update.bean;

/**
 * One available update. update_type is "1" to "4" (daily prompt, silent Wi-Fi download then
 * forced install, silent download with a daily install prompt, forced).
 */
public class OtaInfo {
    private String update_type;
    private String versionName;
    private String description;
    private String downloadUrl;
    private String title;
    private String imgUrl;

    public String getUpdate_type() {
        return update_type;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
