package com.quaritor.scan;

/**
 * Ids that setVariable and the property-change checks compare against.
 */
public class BindingIds {
    public static final int allId;
    public static final int listenerId;
    public static final int vmId;

    static {
        allId = 0;
        listenerId = 6;
        vmId = 19;
    }
}
