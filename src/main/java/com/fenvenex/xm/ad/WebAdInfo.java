package com.fenvenex.xm.ad;

/**
 * An ad whose content is a web page (the page the landing screen shows).
 */
public class WebAdInfo extends AdInfo {
    private String pageUrl;

    /**
     * Falls back to the landing page only when pageUrl is null; an empty pageUrl is returned as it
     * is.
     */
    public String getPageUrl() {
        return pageUrl != null ? pageUrl : getLandingUrl();
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
