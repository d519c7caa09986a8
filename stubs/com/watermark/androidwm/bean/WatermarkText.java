/* Stand-in for AndroidWM (com.huangyz0918:androidwm): the text of a watermark and how it is drawn. Positions
   are fractions of the background (0..1), size in sp-like units scaled to the background, rotation in degrees,
   alpha 0..255. */
package com.watermark.androidwm.bean;

public class WatermarkText {
    private final String text;
    private double positionX;
    private double positionY;
    private int textColor = 0xFF000000;
    private int textAlpha = 50;
    private double textSize = 20;
    private double rotation;

    public WatermarkText(String text) {
        this.text = text;
    }

    public WatermarkText setPositionX(double x) {
        this.positionX = x;
        return this;
    }

    public WatermarkText setPositionY(double y) {
        this.positionY = y;
        return this;
    }

    public WatermarkText setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public WatermarkText setTextAlpha(int alpha) {
        this.textAlpha = alpha;
        return this;
    }

    public WatermarkText setTextSize(double size) {
        this.textSize = size;
        return this;
    }

    public WatermarkText setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    public String getText() {
        return text;
    }

    public double getPositionX() {
        return positionX;
    }

    public double getPositionY() {
        return positionY;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public double getTextSize() {
        return textSize;
    }

    public double getRotation() {
        return rotation;
    }
}
