package com.fenvenex.shadow.base;

import java.util.Map;

/**
 * Rewrites request parameters before they are sent (e.g. encrypts them).
 */
public interface ParamsFilter {
    Map<String, String> filter(Map<String, String> params);
}
