package com.fenvenex.xm.report;

/**
 * Extra fields of a video event report.
 */
public class VideoEventDetail {
    /** 0 replay by itself (loop), 1 replay by the user. */
    public int replayType;
    /** 1 when the pass was played to the end. */
    public int complete;
    /** 1 when the video loops. */
    public int loop;
    /** 1 normal, 2 full screen, 3 in a feed. */
    public int screenMode;
}
