/*
 * Builds a tool tile: a centered one-line label with an icon either left of or above the text,
 * plus a corner badge image. All values are read once from the view's styled attributes in the
 * constructor, and the two child views are created and added there. The badge is placed either at
 * the tile's top-right or anchored to the label's top-left and shifted right by a width worked out
 * from the icon bitmap and the measured title text. The badge view is kept in a field so the
 * public setters can later swap its image or hide it.
 */
package com.pelraria.busniess.ocr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraria.business.utils.DensityUtils;
import com.pelraria.walkmonkey.R;

public class HomeToolsView extends RelativeLayout {

    private ImageView cornerImage;

    public HomeToolsView(Context context) {
        this(context,null);
    }

    public HomeToolsView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public HomeToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context,attrs);
    }


    private void setupViews(Context context,AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeToolsView);
        // Attributes are read by their position in the styleable array; each getter's second
        // argument is the value used when the attribute is absent.
        int iconOrientation = typedArray.getInt(4, 1);
        int iconResId = typedArray.getResourceId(2, 0);
        int iconPadding = typedArray.getDimensionPixelSize(3, 0);
        String title = typedArray.getString(5);
        int titleTextSize = typedArray.getDimensionPixelSize(7, DensityUtils.dp2px(context, 14.0f));
        int titleTextColor = typedArray.getColor(6, Color.WHITE);
        int cornerImageResId = typedArray.getResourceId(0, 0);
        int cornerDirection = typedArray.getInt(1, 0);
        // Recycled only after every value has been read, because the TypedArray must not be
        // touched after recycle().
        typedArray.recycle();

        TextView imageTextView = new TextView(context);
        // A generated id lets the badge's ALIGN_TOP and ALIGN_LEFT rules refer to this label.
        int centerViewId = generateViewId();
        imageTextView.setId(centerViewId);
        imageTextView.setText(title);
        // The size already came back in pixels from getDimensionPixelSize, so it is applied as PX
        // to avoid scaling it a second time.
        imageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);
        imageTextView.setTextColor(titleTextColor);
        imageTextView.setGravity(Gravity.CENTER);
        imageTextView.setMaxLines(1);
        imageTextView.setCompoundDrawablePadding(iconPadding);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(CENTER_IN_PARENT);
        int paddingRight = DensityUtils.dipToPx(18);
        // An orientation of 0 puts the icon left of the text and adds 18dp of right padding; any
        // other value, including the default 1, puts the icon above the text with no extra
        // padding.
        if(iconOrientation == 0){
            imageTextView.setCompoundDrawablesWithIntrinsicBounds(iconResId,0,0,0);
            imageTextView.setPadding(0,0,paddingRight,0);
        }else{
            imageTextView.setCompoundDrawablesWithIntrinsicBounds(0,iconResId,0,0);
        }
        addView(imageTextView,layoutParams1);

        cornerImage = new ImageView(context);
        cornerImage.setImageResource(cornerImageResId);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // A direction of 1 anchors the badge to the label; any other value, including the default
        // 0, pins it to the tile's top-right corner.
        if(cornerDirection == 1){
            layoutParams2.addRule(ALIGN_TOP,centerViewId);
            layoutParams2.addRule(ALIGN_LEFT,centerViewId);
            // The negative top margin lifts the badge 6dp above the label's top edge.
            layoutParams2.topMargin = -DensityUtils.dipToPx(6);
            //获取顶部图片宽度
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding the icon resource only serves to fill options.outWidth with the icon's
            // pixel width.
            BitmapFactory.decodeResource(getResources(), iconResId, options);
            int textWidth = measureTextWidth(title, titleTextSize);
            // The badge sits about halfway across the icon and text widths, pulled back 8dp. For
            // example, a 48px icon and 100px of text at density 2 give (48 + 100) / 2 - 16 = 58px
            // from the label's left edge.
            layoutParams2.leftMargin = (options.outWidth+textWidth)/2 - DensityUtils.dipToPx(8);
        }else{
            layoutParams2.addRule(ALIGN_PARENT_RIGHT);
            layoutParams2.addRule(ALIGN_PARENT_TOP);
        }
        addView(cornerImage,layoutParams2);

    }


    /**
     * 显示或隐藏 右上角提示的icon
     * @param visable
     */
    public void setCornerVisible(boolean visable){
        if(cornerImage != null){
            // Hiding uses GONE, so the badge also gives up its layout space.
            cornerImage.setVisibility(visable?VISIBLE:GONE);
        }
    }


    /**
     * Returns the width of the text's tight glyph bounds from getTextBounds, measured with a fresh
     * default Paint at the given size. Null or empty text returns 0.
     */
    public int measureTextWidth(String text, float textSize) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * 设置显示图标
     * @param cornerRsId
     */
    public void setCoCornerRsId(int cornerRsId){
        if(cornerImage != null){
            // Replaces the badge image in place; the badge's position is left unchanged.
            cornerImage.setImageResource(cornerRsId);
        }
    }

    public void setCornerDrawable(Drawable drawable){
        if(cornerImage != null){
            cornerImage.setImageDrawable(drawable);
        }
    }
}
