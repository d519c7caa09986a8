/*
 * Passes a click on only if more than 600 ms have passed since the last accepted click.
 */
package com.pelraria.busniess.ocr.util.click;

import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private ClickCallback callback;
    private final static long CLICK_THRESHOLD = 600;

    public ThrottledClickListener(ClickCallback callback){
        this.callback=callback;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // Ignored clicks leave lastClickTime unchanged; e.g. clicks at 0, 400 and 700 ms pass the
        // first and third. A negative interval, from a clock set back, is accepted.
        if(timeInterval < 0 || timeInterval > CLICK_THRESHOLD){
            lastClickTime=currentTime;
            if(callback!=null){
                callback.onClick(v);
            }
        }
    }
}
