/*
 * Text view that keeps a Handler and an Animation passed in through its two setters, along with a
 * public integer state field that starts at zero.
 */
package com.pelraria.busniess.ocr.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AnimationTextView extends TextView {
    private Handler mainHandler;
    private Animation animation;
    /**
     * Public and mutable, so any code holding the view can read or set it directly.
     */
    public int state =0;
    public AnimationTextView(Context context) {
        super(context);
    }
    public void setmMainHandler(Handler mainHandler){
        this.mainHandler = mainHandler;
    }
    public void setmAnimation(Animation animation){
        this.animation = animation;
    }
}
