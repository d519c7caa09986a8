package com.fenvenex.shadow.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad slot ids by slot name and game type; a slot with no id of its own is requested by its name.
 */
public class SlotProvider {
    private final Map<String, String> ids = new HashMap<>();

    public synchronized void putSlotId(String slot, String gameType, String id) {
        ids.put(slot + "|" + gameType, id);
    }

    public synchronized String getSlotId(String slot, String gameType) {
        String id = ids.get(slot + "|" + gameType);
        return id != null ? id : slot;
    }
}
