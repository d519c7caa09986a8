/*
 * Immutable event values, plus a detail object made with each event and filled by setting its
 * public fields, plus a touchInfo that stays null unless set. RewardVideoController fills state
 * with its own STATE_* value, not a VideoPlayer status.
 */
package com.fenvenex.xm.report;

import com.fenvenex.xm.TouchInfo;

/**
 * One video playback event of an ad: its code ("1" prepared, "3".."6" quartiles, "7" end, "8"
 * stop, "11" replay, "33" error, "tick" progress, "0" pass summary), the duration and position in
 * ms, the player state and whether sound was on.
 */
public class VideoEvent {
    public final String type;
    public final int duration;
    public final int position;
    public final int state;
    public final boolean soundOn;
    public final VideoEventDetail detail = new VideoEventDetail();
    public TouchInfo touchInfo;

    public VideoEvent(String type, int duration, int position, int state, boolean soundOn) {
        this.type = type;
        this.duration = duration;
        this.position = position;
        this.state = state;
        this.soundOn = soundOn;
    }
}
