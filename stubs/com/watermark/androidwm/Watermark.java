/* Stand-in for AndroidWM (com.huangyz0918:androidwm): draws the text mark onto a copy of the background
   (rotated, with the given colour and alpha; repeated over the image in tile mode). */
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.watermark.androidwm.bean.WatermarkText;

public class Watermark {
    private final Bitmap outputImage;

    Watermark(Context context, Bitmap background, WatermarkText text, boolean tileMode) {
        if (background == null) {
            outputImage = null;
            return;
        }
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        if (text != null && text.getText() != null) {
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(text.getTextColor());
            paint.setAlpha(text.getTextAlpha());
            // As AndroidWM does: the size is taken relative to the background width.
            float textSize = (float) (text.getTextSize() * out.getWidth() / 400.0);
            paint.setTextSize(Math.max(textSize, 1f));
            Rect bounds = new Rect();
            paint.getTextBounds(text.getText(), 0, text.getText().length(), bounds);
            float x = (float) (text.getPositionX() * out.getWidth());
            float y = (float) (text.getPositionY() * out.getHeight());
            canvas.save();
            canvas.rotate((float) text.getRotation(), out.getWidth() / 2f, out.getHeight() / 2f);
            if (tileMode) {
                int stepX = Math.max(bounds.width() + bounds.height(), 1);
                int stepY = Math.max(bounds.height() * 3, 1);
                int diagonal = (int) Math.hypot(out.getWidth(), out.getHeight());
                for (int ty = -diagonal; ty < diagonal * 2; ty += stepY) {
                    for (int tx = -diagonal; tx < diagonal * 2; tx += stepX) {
                        canvas.drawText(text.getText(), x + tx, y + ty, paint);
                    }
                }
            } else {
                canvas.drawText(text.getText(), x, y + bounds.height(), paint);
            }
            canvas.restore();
        }
        outputImage = out;
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }

    public void setToImageView(ImageView target) {
        target.setImageBitmap(outputImage);
    }
}
