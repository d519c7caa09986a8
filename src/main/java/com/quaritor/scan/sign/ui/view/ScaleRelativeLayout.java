/*
 * A RelativeLayout whose height is measured with the width spec. For example, an exact width of
 * 300px also gives a height of 300px.
 */
package com.quaritor.scan.sign.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScaleRelativeLayout extends RelativeLayout {
   public ScaleRelativeLayout(Context context) {
      super(context);
   }

   public ScaleRelativeLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
   }
}
