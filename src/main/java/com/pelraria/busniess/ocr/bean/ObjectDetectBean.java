/*
 * Holds one nested Result that describes a box as top, left, width and height.
 */
package com.pelraria.busniess.ocr.bean;

/**
 * The answer of the object detection request: the box of the main object in the picture sent,
 * in that picture's pixels.
 */
public class ObjectDetectBean {
    /**
     * Null until something sets it; callers must check it before reading the box.
     */
    public Result result;

    /**
     * Has getters but no setters, and its fields read 0 until they are filled.
     */
    public static class Result {
        private int top;
        private int left;
        private int width;
        private int height;

        public int getTop() {
            return top;
        }

        public int getLeft() {
            return left;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
