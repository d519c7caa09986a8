/*
 * Builds OperateItems for an OperateView. For each item it decodes the scale and delete handle
 * images from resources, turns a gravity code and two offsets into the item's center point, and
 * computes the item's geometry before returning it.
 */
package com.quaritor.scan.sign.ui.view.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.blankj.utilcode.util.ScreenUtils;
import com.quaritor.scan.R;

public class OperateUtils {

    private Context context;
    private int screenWidth;
    private int screenHeight;

    public OperateUtils(Context context) {
        this.context = context;
        if (screenWidth == 0) {
            screenWidth = ScreenUtils.getScreenWidth();
            screenHeight = ScreenUtils.getScreenHeight();
        }
    }

    public OperateItem createItem(Bitmap imgBitmap, OperateView textView, int gravity, int logoWidth, int logoHeight) {

        Bitmap scaleBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.f);
        Bitmap deleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.e);
        // The view's laid-out size; before layout it is 0, which makes gravities 2 to 5 give zero
        // or negative coordinates.
        int maxX = textView.getWidth();
        int maxY = textView.getHeight();
        // 2: 靠右, 3: 靠下, 4: 靠右下, 5: 居中
        switch (gravity) {
            case 2:
                // Offsets are measured in from the edge: in an 800 pixel wide view, logoWidth 30
                // puts the center at x 770. Other codes keep the offsets as given, and 5 ignores
                // them.
                logoWidth = maxX - logoWidth;
                break;
            case 3:
                logoHeight = maxY - logoHeight;
                break;
            case 4:
                logoWidth = maxX - logoWidth;
                logoHeight = maxY - logoHeight;
                break;
            case 5:
                logoWidth = maxX / 2;
                logoHeight = maxY / 2;
                break;
        }
        OperateItem operateItem = new OperateItem(imgBitmap, logoWidth, logoHeight, scaleBitmap, deleteBitmap);
        operateItem.updatePosition(new Point(20, 20));
        return operateItem;
    }
}
