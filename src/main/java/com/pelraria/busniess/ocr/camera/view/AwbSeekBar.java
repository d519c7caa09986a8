/*
 * Seek bar with range 0 to 70 split into eight bands. While the thumb moves, the listener is told
 * which band the progress falls in. When the user lets go, the bar snaps to that band's anchor
 * value (0, 10, 20 up to 70) and reports it. The listener is optional and may be set at any time,
 * since each callback checks it for null.
 */
package com.pelraria.busniess.ocr.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class AwbSeekBar extends SeekBar {
    private AwbChangeListener listener;
    private int progress;
    /**
     * Holds this same instance so the anonymous listener can call setProgress on the bar in
     * onStopTrackingTouch.
     */
    private AwbSeekBar seekBar;
    public AwbSeekBar(Context context) {
        super(context);
        seekBar = this;
        // The listener is installed in the constructor, so the range and callbacks exist before
        // any AwbChangeListener is attached.
        setUpListener();
    }
    public void setmOnAwbSeekBarChangeListener(AwbChangeListener listener){
        this.listener = listener;
    }
    /**
     * 设置SeekBar监听以及回调
     */
    private void setUpListener(){
        // Bands are ten wide and centred on multiples of ten, except the first (0 to 4) and the
        // last (65 to 70), which are shorter bands at the two ends.
        setMax(70);
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int pro, boolean fromUser) {
                // 记录进度，并按当前所在格回调
                progress = pro;
                if (listener!= null){
                    // The checks cover 0 to 70 with no gaps, matching setMax(70); e.g. progress 23
                    // lies in 15 to 24 and triggers onAwbLevel2.
                    if (progress >=0 && progress <5){
                        listener.onAwbLevel0();
                    }else if (5<= progress && progress <15){
                        listener.onAwbLevel1();
                    }else if (15<= progress && progress <25){
                        listener.onAwbLevel2();
                    }else if (25<= progress && progress <35){
                        listener.onAwbLevel3();
                    }else if (35<= progress && progress <45){
                        listener.onAwbLevel4();
                    }else if (45<= progress && progress <55){
                        listener.onAwbLevel5();
                    }else if (55<= progress && progress <65){
                        listener.onAwbLevel6();
                    }else if (65<= progress && progress <=70){
                        listener.onAwbLevel7();
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onSeekStart(seekBar);
                }
            }
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Works from the progress saved by onProgressChanged rather than the bar argument;
                // e.g. a release at 47 snaps to 50 and reports 50.
                int level = 0;
                if ( progress >=0 && progress <5){
                    // setProgress re-enters onProgressChanged when the value changes, so the band
                    // callback fires again for the anchor before onAwbLevelSnapped.
                    seekBar.setProgress(0); // 回到初始位置，即吸附到当前格
                    level = 0;
                }else if (5<= progress && progress <15){
                    seekBar.setProgress(10); // 回到初始位置，即吸附到当前格
                    level = 10;
                }else if (15<= progress && progress <25){
                    seekBar.setProgress(20); // 回到初始位置，即吸附到当前格
                    level = 20;
                }else if (25<= progress && progress <35){
                    seekBar.setProgress(30); // 回到初始位置，即吸附到当前格
                    level = 30;
                }else if (35<= progress && progress <45){
                    seekBar.setProgress(40); // 回到初始位置，即吸附到当前格
                    level = 40;
                }else if (45<= progress && progress <55){
                    seekBar.setProgress(50); // 回到初始位置，即吸附到当前格
                    level = 50;
                }else if (55<= progress && progress <65){
                    seekBar.setProgress(60); // 回到初始位置，即吸附到当前格
                    level = 60;
                }else if (65<= progress && progress <=70){
                    seekBar.setProgress(70); // 回到初始位置，即吸附到当前格
                    level = 70;
                }
                if (listener!= null){
                    // Sent on every release when a listener is set, even if the thumb was already
                    // on the anchor.
                    listener.onAwbLevelSnapped(level);
                }
            }
        });
    }

    /**
     * One callback per band for live movement, one when a touch starts, and one carrying the
     * snapped anchor value on release.
     */
    public interface AwbChangeListener {
        void onSeekStart(SeekBar seekBar);
        void onAwbLevel0();
        void onAwbLevel1();
        void onAwbLevel2();
        void onAwbLevel3();
        void onAwbLevel4();
        void onAwbLevel5();
        void onAwbLevel6();
        void onAwbLevel7();
        void onAwbLevelSnapped(int level);
    }
}
