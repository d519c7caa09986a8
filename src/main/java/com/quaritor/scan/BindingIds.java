package com.quaritor.scan;

/**
 * Ids that setVariable and the property-change checks compare against.
 */
public class BindingIds {
    public static final int allId;
    public static final int listenerId;
    public static final int vmId;
    // The same ids under the short names some bindings use.
    public static final int all = 0;
    public static final int listener = 6;
    public static final int vm = 19;

    static {
        allId = 0;
        listenerId = 6;
        vmId = 19;
    }
}
