package com.pelraria.busniess.nativeh5.dsbridge;

/**
 * The JavaScript callback names a page registered for one message (SHBridge.registerMethodAsync).
 */
public class AsyncCallbackHolder {
    private String callback;
    private String failCallback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getFailCallback() {
        return failCallback;
    }

    public void setFailCallback(String failCallback) {
        this.failCallback = failCallback;
    }
}
