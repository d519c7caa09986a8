/*
 * An image view whose top-left corner is moved to the coordinates of a given point.
 */
package com.quaritor.docchange.view;

import android.content.Context;
import android.graphics.PointF;

import androidx.appcompat.widget.AppCompatImageView;

public class MoveView extends AppCompatImageView {

    public MoveView(Context context) {
        super(context);
    }

    public void setMPointF(PointF f){
        setX(f.x);
        setY(f.y);
    }
}
