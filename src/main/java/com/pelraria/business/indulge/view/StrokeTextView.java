/*
 * Draws text with a coloured outline by keeping a second, hidden TextView whose paint strokes the
 * glyphs. This view's text, measure and layout are copied into that outline view, and it is drawn
 * on the same canvas just before the normal fill text. The outline view is never added to a
 * parent, so each of these steps has to be done by hand in the overrides below.
 */
package com.pelraria.business.indulge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {

    private TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        applyStyle();
    }

    public void applyStyle() {
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(6);
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(0xFF0D74AA);
        strokeView.setGravity(getGravity());
    }

    public void setShaderColor(int color) {
        strokeView.setTextColor(color);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence txt = strokeView.getText();
        // The text is copied only when it differs, and a redraw is posted so the outline follows
        // any setText call; the copy has to happen before both views are measured.
        if(txt == null || !txt.equals(getText())) {
            strokeView.setText(getText());
            this.postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first so the fill text from super.onDraw is painted over the inner
        // half of the stroke, leaving only the outer rim visible.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

}
