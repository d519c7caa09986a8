/*
 * A plain View measured with its width spec for both sides, so it is as tall as it is wide under
 * an exact spec.
 */
package com.quaritor.scan.sign.ui.view;

import android.content.Context;
import android.view.View;

public class ScaleView extends View {
   public ScaleView(Context context) {
      super(context);

   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
   }
}
