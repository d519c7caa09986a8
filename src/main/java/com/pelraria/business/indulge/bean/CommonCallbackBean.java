/*
 * Public fields with no checks; any of the three strings may be null when unset.
 */
package com.pelraria.business.indulge.bean;

/**
 * Event data answered to an H5 page's callback: the page to open, how to open it, and its type.
 */
public class CommonCallbackBean {
    public String url;
    public String jumpType;
    public String type;
}
