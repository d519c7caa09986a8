/*
 * Maps a slot to its id by returning the slot name itself; gameType is not read.
 */
package com.fenvenex.shadow.base;

/**
 * Ad slot ids by slot name and game type; no slot has an id of its own in this build, so a slot
 * is requested by its name.
 */
public class SlotProvider {

    public String getSlotId(String slot, String gameType) {
        return slot;
    }
}
