/*
 * Stores a closed polygon as x and y arrays and tests points against it by even-odd ray casting;
 * OperateItem builds one from its four rotated corners for each hit test.
 */
package com.quaritor.scan.sign.ui.view.operate;

import android.graphics.PointF;
import android.util.Log;

import java.util.List;

public class Lasso {
    private float[] xs;
    private float[] ys;
    private int count;
    public Lasso(List<PointF> points) {
        count = points.size();
        xs = new float[count];
        ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = points.get(i).x;
            ys[i] = points.get(i).y;
        }
        Log.d("lasso", "lasso size:" + count);
    }
    /**
     * 射线法判断点是否位于多边形内部。
     * 当且仅当点位于多边形的内部时，返回 true。
     * @return 如果点在多边形内部返回 true，否则返回 false
     */
    public boolean contains(float x, float y) {
        boolean result = false;
        for (int i = 0, j = count - 1; i < count; j = i++) {
            // An edge counts only when its ends straddle y, one below and the other at or above
            // it, so a shared vertex counts once and the divisor below is never zero.
            if ((ys[i] < y && ys[j] >= y) || (ys[j] < y && ys[i] >= y)) {
                if (xs[i] + (y - ys[i]) / (ys[j] - ys[i]) * (xs[j] - xs[i]) < x) {
                    result = !result;
                }
            }
        }
        return result;
    }
}
