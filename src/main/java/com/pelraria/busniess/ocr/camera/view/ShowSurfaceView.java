/*
 * Surface view that repaints a bitmap from a background thread. surfaceCreated sets running and
 * starts a thread that calls drawFrame in a loop until surfaceDestroyed clears the flag. Each
 * frame locks the holder's canvas, draws the current bitmap at the top-left if one is set, and
 * posts the canvas back. setBitmap can be called at any time to change what the next frame shows.
 */
package com.pelraria.busniess.ocr.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/*
 用于显示帧
 * */
public class ShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private boolean running;
    //Surface下的画布
    private Canvas canvas;
    //通过holder将Surface和View绑定到一起
    private SurfaceHolder holder;
    //需要渲染的图片
    private Bitmap bitmap;
    private Paint paint;
    public ShowSurfaceView(Context context) {
        this(context, null);
    }

    public ShowSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        holder = getHolder();
        // Registering this view as the holder callback ties the draw thread's lifetime to the
        // surface's create and destroy events.
        holder.addCallback(this);
        this.setFocusable(true);
        this.setKeepScreenOn(true);
        this.setFocusableInTouchMode(true);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        // A new thread starts on each surface creation, so a surface that is destroyed and created
        // again gets a fresh loop.
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            drawFrame();
        }
    }

    //绘制一帧图片
    private void drawFrame() {
        try {
            //获得Surface下的Canvas
            canvas = holder.lockCanvas();
            if (bitmap!=null) {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        } catch (Exception e) {
        } finally {
            // lockCanvas can return null when the surface is not ready; only a locked canvas is
            // posted back. Exceptions while drawing are caught, so the loop keeps running.
            if (canvas != null) {
                //保证每次都将绘图的内容提交
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
    //获取需要绘制的bitmap
    public Bitmap getBitmap() {
        return bitmap;
    }

    //设置绘制bitmap
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
