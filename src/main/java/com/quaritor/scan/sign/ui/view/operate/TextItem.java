/*
 * Extends OperateItem with text style defaults and a Paint; OperateView hands the selected item to
 * onDoubleTap as this type.
 */
package com.quaritor.scan.sign.ui.view.operate;

import android.graphics.Color;
import android.graphics.Paint;

public class TextItem extends OperateItem {
    private int fontSize = 90;
    private int textColor = Color.BLACK;
    private boolean bold = false;
    private boolean italic = false;
    //设置画笔
    Paint paint = new Paint();
}
