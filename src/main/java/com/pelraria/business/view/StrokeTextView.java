/*
 * Draws outlined text by pairing this view with a hidden TextView whose paint strokes the glyphs
 * instead of filling them. Text, padding, compound drawables, layout params, measure and layout
 * are forwarded to that outline view, and onDraw paints it beneath the normal text. Text size,
 * typeface and letter spacing are copied only when the view is inflated from XML. Stroke colour,
 * width and underline come from the fields through applyStyle.
 */
package com.pelraria.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Assigned only after the super constructor returns, so any override the super constructor
     * calls sees it as null; that is why every override checks it.
     */
    private TextView strokeView = null;
    private int strokeColor = 0xFF610000;//颜色
    /**
     * Default outline width in pixels, read by applyStyle; setStrokeWidth changes the paint
     * directly and leaves this field unchanged.
     */
    private int strokeWidth = 4;//描边宽度
    private boolean underline = false;//下划线


    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        applyStyle();
    }

    /** Inflated from a layout (SettingPigActivity's logout button). */
    public StrokeTextView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context);
        // Super has already applied the XML attributes to this view, so size, typeface and letter
        // spacing are copied across to keep the outline glyphs aligned with the fill glyphs.
        // COMPLEX_UNIT_PX stops the pixel size from being scaled a second time.
        strokeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        strokeView.setTypeface(getTypeface());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            strokeView.setLetterSpacing(getLetterSpacing());
        }
        applyStyle();
    }

    public void applyStyle() {
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(strokeColor);
        strokeView.setGravity(getGravity());
        if (underline) {
            applyUnderline();
        }
    }

    //下划
    public void applyUnderline(){
        TextPaint tp = this.getPaint();
        if (tp != null) {
            // setFlags replaces the paint's whole flag set with the underline flag, so
            // anti-aliasing has to be set again on the next line.
            tp.setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tp.setAntiAlias(true);//抗锯齿
        }
        if (strokeView != null) {
            TextPaint tp1 = strokeView.getPaint();
            if (tp1 != null) {
                tp1.setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                tp1.setAntiAlias(true);//抗锯齿
            }
        }
    }

    public void setStrokeWidth(int strokeWidth){
        if (strokeView != null) {
            TextPaint tp = strokeView.getPaint();
            tp.setStrokeWidth(strokeWidth);
            tp.setStyle(Paint.Style.STROKE);
        }
    }

    public void setShaderColor(int color) {
        if (strokeView != null) {
            strokeView.setTextColor(color);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        if (strokeView != null) {
            strokeView.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        if (strokeView != null) {
            strokeView.setCompoundDrawables(left, top, right, bottom);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (strokeView != null) {
            strokeView.setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (strokeView != null) {
            CharSequence txt = strokeView.getText();
            // The text is copied only when it differs, and a redraw is posted so the outline still
            // follows a plain setText that bypasses setTextAll.
            if (txt == null || !txt.equals(getText())) {
                strokeView.setText(getText());
                this.postInvalidate();
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Measured with the same specs so the outline's size matches this view's.
            strokeView.measure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setTextAll(String text) {
        setText(text);
        if (strokeView != null) {
            // Sets both views at once, so the outline is already right before the next measure
            // pass compares the texts.
            strokeView.setText(text);
        }
    }

    public void setBkg(int source) {
        if (strokeView != null) {
            // The background goes on the outline view only; because that view is drawn first, the
            // background shows behind both layers.
            strokeView.setBackgroundResource(source);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (strokeView != null) {
            // The outline gets the same bounds, so its width, height and text position match this
            // view's.
            strokeView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeView != null) {
            // Drawn before super.onDraw so the fill text covers the inner half of the stroke.
            strokeView.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
