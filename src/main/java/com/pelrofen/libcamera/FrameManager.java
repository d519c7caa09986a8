package com.pelrofen.libcamera;

import android.os.SystemClock;
import android.util.Log;

/**
 * Animates a quadrilateral of four corners, stored as 8 floats in x,y pairs, from the last shown
 * shape to the newest detected one over maxFrame steps.
 */
public class FrameManager {

    public static final int EDGE_TOO_UNDEFINE = 0;
    public static final int EDGE_TOO_OK = 1;
    public static final int EDGE_TOO_SMALL = -1;
    public static final int EDGE_LESS_CORNER = -3;//在屏幕的内部没存在边角
    public static final int EDGE_LESS_SHAKE = -4;//摇晃设备
    private float[] defaultFrame;
    private float[] currentFrame;
    private float[] lastFrame;
    private boolean hasReset = false;
    private int maxFrame = 12;
    private int curFrameIdx = 0;
    private int width, height;
    private boolean makeSureAnim = false;
    private long lastdrawTime = 0;
    private LegacyCameraView legacyCameraView;

    public FrameManager(int width, int height, LegacyCameraView legacyCameraView) {
        defaultFrame = new float[]{0, 0,
                width, 0,
                width, height,
                0, height};
        currentFrame = new float[]{0, 0,
                width, 0,
                width, height,
                0, height};
        lastFrame = new float[8];
        this.width = width;
        this.height = height;
        this.legacyCameraView = legacyCameraView;
    }

    public void resetFrame() {
        System.arraycopy(defaultFrame, 0, currentFrame, 0, 8);
        hasReset = true;
    }

    public int addFrame(int[] point) {
        // After a reset the animation starts from the default frame; otherwise it starts from the
        // point reached so far, so a new target does not jump.
        if (hasReset) {
            hasReset = false;
            System.arraycopy(currentFrame, 0, lastFrame, 0, 8);
        } else {
            System.arraycopy(calFrame(lastFrame, currentFrame, curFrameIdx, maxFrame), 0, lastFrame, 0, 8);
        }
        float distance = 0;
        for (int i = 0; i < 8; i++) {
            currentFrame[i] = point[i];
            distance = Math.max(distance, Math.abs(lastFrame[i] - currentFrame[i]));
        }

        curFrameIdx = 0;
        // The step count follows the largest coordinate change relative to height, clamped to
        // 1..12. With height 1920, 480 px gives 12 and 30 px gives 1.
        maxFrame = (int) (distance * 48.0 / this.height);
        if (maxFrame > 12)
            maxFrame = 12;
        if (maxFrame < 1)
            maxFrame = 1;
        return edgeStatus(currentFrame);
    }


    private float[] calFrame(float[] start, float[] end, int idx, int max) {
        float[] result = new float[8];
        for (int i = 0; i < 4; i++) {
            // Linear interpolation: idx 0 yields start and idx equal to max yields end.
            result[i * 2] = start[i * 2] + (end[i * 2] - start[i * 2]) * (idx) / (max);
            result[i * 2 + 1] = start[i * 2 + 1] + (end[i * 2 + 1] - start[i * 2 + 1]) * (idx) / (max);
        }
        return result;
    }


    public float[] getFrame() {
        Log.e("ContentValues", " getFrame " + curFrameIdx);
        // At the last step the array itself is returned, not a copy.
        if (curFrameIdx == maxFrame) {//没有下一帧
            return currentFrame;
        }
        curFrameIdx++;
        float[] result = calFrame(
                lastFrame,
                currentFrame,
                curFrameIdx,
                maxFrame);
        if (!makeSureAnim) {
            // Spacing is at least 10 ms, measured in this thread's CPU time rather than wall time.
            long dt = SystemClock.currentThreadTimeMillis() - lastdrawTime;
            if(dt<10)
                legacyCameraView.requestRender(10-dt);
            else {
                legacyCameraView.requestRender();
            }
        }
        lastdrawTime = SystemClock.currentThreadTimeMillis();
        return result;
    }


    private int edgeStatus(float[] point) {
        float w1 = Math.abs(point[0] - point[2]);
        float h1 = Math.abs(point[1] - point[3]);
        double l1 = Math.sqrt(w1 * w1 + h1 * h1);
        double a1 = Math.atan(h1 / w1) * 180 / Math.PI;

        float w2 = Math.abs(point[2] - point[4]);
        float h2 = Math.abs(point[3] - point[5]);
        double l2 = Math.sqrt(w2 * w2 + h2 * h2);
        double a2 = Math.atan(h2 / w2) * 180 / Math.PI;

        // The product of the first two edge lengths stands in for area; anything below 20% of the
        // view is too small.
        double area = l1 * l2;
        Log.e("ContentValues", " area " + area + " ? " + width * height * 0.3 + " angle " + a1 + " ," + a2);
        if (area < width * height * 0.2) {
            return EDGE_TOO_SMALL;
        }
        // A corner within 1 px of the border, or outside it, counts as a missing corner.
        for (int i = 0; i < 4; i++) {
            if (point[i * 2] <= 0) {
                return EDGE_LESS_CORNER;
            } else if (point[i * 2 + 1] <= 0) {
                return EDGE_LESS_CORNER;
            } else if (point[i * 2] >= width - 1) {
                return EDGE_LESS_CORNER;
            } else if (point[i * 2 + 1] >= height - 1) {
                return EDGE_LESS_CORNER;
            }
        }

        return EDGE_TOO_OK;
    }


    public void makeSureAnim(){
        makeSureAnim = true;
        // Blocks the calling thread about 20 ms per step, up to 240 ms.
        for (int i=0;i<maxFrame;i++){
            legacyCameraView.requestRender();
            SystemClock.sleep(20);
        }
        makeSureAnim = false;
    }

}
