/*
 * Mutable request builder. Slots keep their insertion order and may repeat, a param replaces any
 * earlier value for the same key, and width is 0 until set. The getters return the live
 * collections, so changes made through them change the request.
 */
package com.fenvenex.shadow.mediation.source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an ad load asks for: the slots, the width the ad is shown at (px) and extra parameters.
 */
public class AdRequest {
    private final List<String> slots = new ArrayList<>();
    private final Map<String, String> params = new HashMap<>();
    private int width;

    public void addSlot(String slot) {
        slots.add(slot);
    }

    public List<String> getSlots() {
        return slots;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
