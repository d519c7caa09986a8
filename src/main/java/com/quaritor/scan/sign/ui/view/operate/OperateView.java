/*
 * A custom View that holds a list of OperateItems and lets the user drag, scale, rotate and delete
 * them with one finger. List order is paint order, so the last item is drawn on top and a touched
 * item is moved to the end. At most one item is kept selected, and its border and handles are
 * drawn after all items. On ACTION_DOWN handleTouch picks the topmost hit and chooses delete,
 * transform or drag; ACTION_MOVE applies that choice from the state captured at DOWN, and
 * ACTION_UP clears it. OperateListener hears about selection, changes, double taps and the bottom
 * edge.
 */
package com.quaritor.scan.sign.ui.view.operate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OperateView extends View {
    private List<OperateItem> items = new ArrayList<>();
    /**
     * When false, addItem empties the list first, so only the newest item remains.
     */
    private boolean multiAdd;
    //触点到中心的距离
    float touchDistance;
    //触点角度
    float touchAngle;
    //操作监听
    OperateListener listener;
    //画笔-背景
    private Paint bgPaint = new Paint();
    // 图片缩放比例
    private float picScale = 0.4f;
    // 开始移动
    private boolean dragging = false;
    // 缩放旋转中
    private boolean transforming = false;
    // 起始触点到中心的距离
    private float startDistance = 0f;
    // 起始图片缩放比例
    private float startScale = 0f;
    // 起始图片旋转角度
    private float startRotation = 0f;
    // 起始触点角度
    private float startAngle = 0f;
    // 触点位置
    private Point lastTouch = new Point(0, 0);
    // 上次点击时间 ms
    private long lastTapTime = 0L;
    /**
     * Area the item center must stay inside while dragging; its bottom edge also drives
     * onBoundary.
     */
    private Rect bounds;
    public OperateView(Context context, int width, int height) {
        super(context);
        // 背景色
        this.bgPaint.setColor(0x00000000);
        //创建矩形
        bounds = new Rect(0, 0, width, height);
    }

    public void setPicScale(float scale) {picScale = scale;}

    public void setMultiAdd(boolean add){multiAdd = add;}

    public void setColor(int color) {
        OperateItem selected = getSelected();
        if (selected != null) {
            selected.setTintColor(color);
        }
        invalidate();
    }

    /**
     * 往画布上添加 OperateItem（设为选中项）
     * @param OperateItem 封装的 Bitmap & 位移矩阵
     */
    public void addItem(OperateItem OperateItem) {
        if (OperateItem == null) {
            return;
        }
        if (!multiAdd && items != null) {
            items.clear();
        }
        OperateItem.setSelected(true);
        // setScale may refuse picScale if the item would fall below its minimum size, leaving the
        // earlier scale.
        if (!OperateItem.scaleApplied) {
            OperateItem.setScale(picScale);
        }
        for (int i = 0; i < items.size(); i++) {
            OperateItem whiteboardItem = items.get(i);
            whiteboardItem.setSelected(false);
        }
        items.add(OperateItem);
        invalidate();// 视图刷新
    }

    //重写绘画
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int layerId = canvas.save();
        canvas.drawRect(bounds, bgPaint);
        drawItems(canvas);
        canvas.restoreToCount(layerId);

        // Controls are drawn after every item so handles are never covered, and the listener
        // learns on every redraw whether anything is selected.
        boolean selected = false;
        for (OperateItem i : items) {
            if (i != null && i.isSelected()) {
                selected = true;
                i.drawControls(canvas); // 绘图控制（旋转\缩放\删除手柄）
            }
        }
        if (listener != null) {
            listener.onSelectionChanged(selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only single-finger events reach handleTouch; returning true while dragging or
        // transforming keeps the rest of the gesture coming to this view, otherwise the View
        // default decides.
        if (event.getPointerCount() == 1){
            handleTouch(event);
        }
        invalidate();
        if(dragging || transforming)
            return true;
        return super.onTouchEvent(event);
    }
    //获取当前选中项
    private OperateItem getSelected() {
        for (OperateItem i : items) {
            if (i.isSelected())
                return i;
        }
        return null;
    }

    private void handleTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.i("OperateView", "MotionEvent=ACTION_DOWN==");
                dragging = false;
                transforming = false;
                int sel = -1;
                // Searches from the end of the list, so the topmost item under the touch wins; a
                // hit on either handle counts even outside the rectangle. The hit item moves to
                // the end so it is drawn on top.
                for (int i = items.size() - 1; i >= 0; i--) {
                    OperateItem item = items.get(i);
                    if (item.contains(event.getX(), event.getY()) || item.hitHandle(event.getX(), event.getY(), 3)
                            || item.hitHandle(event.getX(), event.getY(), 1)) {
                        item.setSelected(true);
                        items.remove(i);
                        items.add(item);
                        sel = items.size() - 1;
                        // 检查双击
                        long millis = System.currentTimeMillis();
                        // A second hit within 300 ms of the previous one is a double tap, reported
                        // only when the selected item's scaleApplied flag is set.
                        if (millis - lastTapTime < 300) {
                            // 如果双击了，则修改内容
                            if (listener != null && getSelected().isScaleApplied()) {
                                listener.onDoubleTap((TextItem) getSelected());
                            }
                        }
                        lastTapTime = millis;
                        break;
                    }
                }

                if (sel < 0) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        OperateItem item = items.get(i);
                        if (item.contains(event.getX(), event.getY()) || item.hitHandle(event.getX(), event.getY(), 3)
                                || item.hitHandle(event.getX(), event.getY(), 1)) {
                            item.setSelected(true);
                            items.remove(i);
                            items.add(item);
                            sel = items.size() - 1;
                            break;
                        }
                    }
                }

                // Deselects everything except the item just hit, so a touch on empty space clears
                // the selection.
                for (int i = 0; i < items.size(); i++) {
                    OperateItem item = items.get(i);
                    if (i != sel) {
                        item.setSelected(false);
                    }
                }

                OperateItem selected = getSelected();
                if (selected != null) {
                    // Handles are tested before the body: the delete handle removes the item at
                    // once, the scale handle starts a transform, and a body hit starts a drag.
                    if (selected.hitHandle(event.getX(), event.getY(), 1)) {
                        items.remove(selected);
                    } else if (selected.hitHandle(event.getX(), event.getY(), 3)) {
                        transforming = true;
                        float dx = event.getX() - selected.getCenter().x;
                        float dy = event.getY() - selected.getCenter().y;
                        touchDistance = startDistance = (float) Math.sqrt(dx * dx + dy * dy);
                        // atan2 takes dx first, so the angle is measured from the downward y axis
                        // and grows as the finger turns counterclockwise on screen; MOVE subtracts
                        // the new angle from this one, so clockwise drags raise rotation as
                        // Canvas.rotate expects.
                        startAngle = (float) Math.toDegrees(Math.atan2(dx, dy));
                        startScale = selected.getScale();
                        startRotation = selected.getRotation();
                    } else if (selected.contains(event.getX(), event.getY())) {
                        dragging = true;
                        lastTouch.x = (int) event.getX();
                        lastTouch.y = (int) event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                transforming = false;
                if (listener != null) {
                    listener.onItemChanged();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Movement since the last event in whole pixels; lastTouch is updated even
                    // when the move is refused below.
                    int deltaX = x - lastTouch.x;
                    int deltaY = y - lastTouch.y;

                    lastTouch.x = x;
                    lastTouch.y = y;

                    OperateItem item = getSelected();
                    Point point = item.getPosition();
                    int width =  point.x;
                    int height = point.y;

                    // The move is applied only if the new center stays inside bounds. The bottom
                    // check uses corners from before this move: touching or passing the bottom
                    // edge reports onBoundary(true), otherwise onItemChanged.
                    if (point.x + deltaX >= bounds.left && point.x + deltaX <= bounds.right
                            && point.y + deltaY >= bounds.top && point.y + deltaY <= bounds.bottom) {
                        if (item.getBottomLeft().y >= bounds.bottom || item.getBottomRight().y >= bounds.bottom) {
                            if (listener != null) {
                                listener.onBoundary(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onItemChanged();
                            }
                        }
                        item.translate(deltaX, deltaY);
                    }
                }
                if (transforming) {
                    OperateItem item = getSelected();
                    //触点相对中心的偏移
                    float xx = event.getX() - item.getCenter().x;
                    float yy = event.getY() - item.getCenter().y;
                    //计算距离与角度
                    touchDistance = (float) Math.sqrt(xx * xx + yy * yy);
                    // Scale follows the ratio of finger distances to the center: starting 100
                    // pixels out at scale 0.4, moving to 150 gives 0.6.
                    float scale = (touchDistance) / startDistance * startScale;

                    touchAngle = (float) Math.toDegrees(Math.atan2(xx, yy));
                    float rotation = startRotation + (startAngle - touchAngle);
                    if (scale < 10 && scale > 0.1f) {// 限定范围
                        // Rotation is rounded to whole degrees.
                        rotation = Math.round(rotation / 1);
                        float scaleDelta = item.getScale() - scale;
                        float rotationDelta = item.getRotation() - rotation;

                        // Only one change is applied per event: the scale change times 10 is
                        // compared with the rotation change in degrees. Going from 0.4 to 0.6
                        // scores 2, so it beats a 1 degree turn and the scale is applied.
                        double distScale = Math.abs(scaleDelta * 10.0);
                        double distRotate = Math.abs(rotationDelta);

                        if (distScale > distRotate) {
                            item.setScale(scale);
                        } else {
                            // The remainder keeps rotation between -360 and 360 degrees.
                            rotation = rotation % 360;
                            item.setRotation(rotation);
                        }
                    }
                }
                break;
        }
        // Cancels the View's pending long press so holding a finger still during a drag does not
        // trigger one.
        cancelLongPress();
    }

    private void drawItems(Canvas canvas) {
        for (OperateItem item : items) {
            if (item != null) {
                item.draw(canvas);
            }
        }
    }

    public void setOnListener(OperateListener listener) {
        this.listener = listener;
    }

    public interface OperateListener {
        void onSelectionChanged(boolean item);//是否有选中项
        void onItemChanged();//触摸结束或移动未触底
        void onDoubleTap(TextItem textItem);//双击修改
        void onBoundary(boolean touched);//触及底部边界
    }

    public void recycle() {
        this.destroyDrawingCache();
        // Frees every item's bitmaps; the items stay in the list.
        if(items != null && items.size() > 0) {
            for (OperateItem it : items) {
                it.recycle();
            }
        }
    }
}
