/*
 * Mutable bean of six ints, all 0 until set. AdInfo and VideoEvent hold references to such an
 * object, so setters called on a shared instance show in both.
 */
package com.fenvenex.xm;

/**
 * Where an ad view was touched (down and up points) and the size of the view, in pixels.
 */
public class TouchInfo {
    /**
     * The down and up points are set separately, so a half-filled instance has the unset pair at
     * 0.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private int width;
    private int height;

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public int getUpX() {
        return upX;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public int getUpY() {
        return upY;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
