/*
 * Represents a bitmap layer that can be moved, scaled, rotated and mirrored about its position,
 * which serves as its center for both drawing and corner math. computeGeometry turns width, height
 * and scale into a center-to-corner radius and a diagonal angle, and cornerAt adds rotation to
 * place the four corners that contains, hitHandle and drawControls use. Geometry has to be
 * recomputed after any size or scale change, as translate, setScale and updatePosition do; before
 * the first such call every corner sits on the center. OperateView drives it from touch events.
 */
package com.quaritor.scan.sign.ui.view.operate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.util.ArrayList;
import java.util.List;

public class OperateItem {

    private String tag;
    // 中心点位置
    protected Point position = new Point();
    // 中心到顶点的距离
    private float radius;
    // 斜对角的角度
    private float diagonalAngle;
    // 旋转角度
    protected float rotation;
    // 缩放比例
    protected float scale = 1.0F;
    // 最小宽高
    protected final int minSize = 50;
    // 是否经过缩放处理
    protected boolean scaleApplied;
    // 选中状态
    protected boolean selected;
    // 是否镜像
    protected boolean mirrored ;
    // 是否上下颠倒
    protected boolean flipped ;

    /**
     * Zero means no tint; any other value makes draw put a color filter on the paint.
     */
    int tintColor;
    protected Paint bitmapPaint = new Paint();

    //缓冲画布
    private Canvas bufferCanvas = null;
    //缓冲Bitmap
    protected Bitmap bitmap ;
    //缩放手柄图片
    protected Bitmap scaleHandle ;
    //删除手柄图片
    protected Bitmap deleteHandle ;



    public OperateItem() {}

    /**
     * 创建图片项以及缩放旋转、删除的两个控制图标
     */
    public OperateItem(Bitmap bitmap, int logoWidth, int logoHeight, Bitmap scaleHandle, Bitmap deleteHandle){
        // Draws the source into a new ARGB_8888 bitmap, so the item owns a separate copy that
        // recycle can free; the caller's bitmap is not kept.
        this.bitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //创建缓冲画布并把图片画到bitmap上
        bufferCanvas = new Canvas(this.bitmap);
        bufferCanvas.drawBitmap(bitmap,0,0,bitmapPaint);
        // 设置中心点位置
        this.position.x = logoWidth;
        this.position.y = logoHeight;
        // 缩放按钮
        this.scaleHandle = scaleHandle;
        // 删除按钮
        this.deleteHandle = deleteHandle;
        this.bitmapPaint.setColor(Color.WHITE);
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setStrokeWidth(2);
    }


    public void setTag(String  tag) {
        this.tag = tag;
    }

    public void setTintColor(int color) {
        this.tintColor = color;
    }

    /**
     * Only recomputes the radius and diagonal angle from the current size and scale.
     */
    public void updatePosition(Point center) {
        // 更新半径和对角线
        computeGeometry();
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    //位移
    public void translate(int deltaX, int deltaY) {
        position.x += deltaX;
        position.y += deltaY;
        computeGeometry();
    }

    //绘制
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        try {
            // 绘制
            canvas.translate(position.x, position.y);
            // Scaling right after moving to the center makes the item grow and shrink around its
            // center rather than the canvas origin.
            canvas.scale(scale, scale);
            int helpBoxSaveId = canvas.save();
            canvas.rotate(rotation);
            int mX = mirrored ? -1 : 1;
            int mY = flipped ? -1 : 1;
            // Mirroring after the rotation flips the image inside its own rotated frame, so a
            // mirrored item keeps its angle on screen.
            canvas.scale(mX, mY); 
            if (tintColor != 0) {
                // SRC_IN keeps the bitmap's alpha and replaces its color, so every visible pixel
                // takes the tint color.
                bitmapPaint.setColorFilter(new PorterDuffColorFilter(tintColor,
                        PorterDuff.Mode.SRC_IN));
            }
            // Offsetting by half the size centers the bitmap on the translated origin.
            canvas.drawBitmap(bitmap, -getWidth() / 2, -getHeight() / 2, bitmapPaint);
            canvas.restoreToCount(helpBoxSaveId);
        }catch (Exception e) {e.printStackTrace();}
        canvas.restoreToCount(saveCount);
    }
    //判断触摸点是否在项目四个顶点围成的区域内
    public boolean contains(float x, float y) {
        // The corners go in order around the rectangle, which the ray test needs to treat them as
        // one closed polygon.
        List<PointF> points = new ArrayList<>();
        points.add(getTopLeft());//左上
        points.add(getTopRight());//右上
        points.add(getBottomRight());//右下
        points.add(getBottomLeft());//左下
        Lasso lasso = new Lasso(points);
        return lasso.contains(x, y);
    }
    //左上
    protected PointF getTopLeft() {return cornerAt(diagonalAngle - 180);}
    //右上
    protected PointF getTopRight() {return cornerAt(-diagonalAngle);}
    //右下
    protected PointF getBottomRight() {return cornerAt(diagonalAngle);}
    //左下
    protected PointF getBottomLeft() {return cornerAt(-diagonalAngle + 180);}

    //判断触摸点是否点中了删除或者缩放手柄
    public boolean hitHandle(float x, float y, int mode) {
        // Mode 1 tests the delete handle at the top-left corner and mode 3 the scale handle at the
        // bottom-right; each target point lies half a handle size beyond the corner, and a touch
        // within 100 pixels of it counts. Any other mode leaves both offsets at zero and so
        // returns true.
        float disX = 0;
        float disY = 0;
        switch (mode) {
            case 1:
                PointF rote = getTopLeft();
                disX = x - (rote.x - deleteHandle.getWidth() / 2);
                disY = y - (rote.y - deleteHandle.getHeight() / 2);
                break;
            case 3:
                rote = getBottomRight();
                disX = x - (rote.x + scaleHandle.getWidth() / 2);
                disY = y - (rote.y + scaleHandle.getHeight() / 2);
                break;
        }
        // 计算触点与手柄中心的距离
        float disToRoteHandle = Math.abs((float) Math.sqrt(disX * disX + disY * disY));
        return disToRoteHandle <= 100;
    }

    //计算矩形到右下方的半径和角度常数(用于旋转)
    protected void computeGeometry() {
        // Half sides of the scaled rectangle: for 200 by 100 at scale 1, w is 100 and h is 50,
        // giving a radius of about 111.8 and a diagonal angle of about 26.57 degrees.
        double w = (this.getWidth() * scale) / 2f;
        double h = (getHeight() * scale) / 2f;
        this.radius = (float) Math.sqrt(w * w + h * h);
        this.diagonalAngle = (float) Math.toDegrees(Math.atan(h / w));
    }

    //计算矩形顶点的坐标,基于竖向旋转角度
    private PointF cornerAt(float degrees) {
        PointF cornerPos = new PointF();
        // Adds rotation to the corner's base angle; because screen y points down, positive angles
        // turn clockwise like Canvas.rotate. In the 200 by 100 example with no rotation, the top
        // left sits at -153.43 degrees, about 100 left of and 50 above the center.
        double rads = ((rotation + degrees) * Math.PI) / 180f;
        cornerPos.x = getCenter().x + (float) (radius * Math.cos(rads));
        cornerPos.y = getCenter().y + (float) (radius * Math.sin(rads));
        return cornerPos;
    }
    // 计算缩放尺寸
    public void setScale(float scale) {
        // Both scaled sides must reach 25 pixels: a 200 by 100 bitmap accepts 0.25 (50 by 25) but
        // ignores 0.2 (40 by 20) and keeps its old scale.
        float newWidth = this.getWidth() * scale;
        float halfHeight = this.getHeight() * scale;
        if (newWidth >= minSize/2f && halfHeight >= minSize/2f) {
            this.scale = scale;
            computeGeometry();
        }
    }

    //绘制控制的线
    public void drawControls(Canvas canvas) {
        PointF topLeft = getTopLeft();
        PointF bottomLeft = getBottomLeft();
        PointF bottomRight = getBottomRight();
        PointF topRight = getTopRight();
        // The border paint is built on the first call, so borderColor is read only then.
        if (borderPaint == null) {
            this.borderPaint = new Paint();
            borderPaint.setStrokeWidth(10);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
        }
        canvas.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y, borderPaint);
        canvas.drawLine(topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y, borderPaint);
        canvas.drawLine(topRight.x, topRight.y, bottomRight.x, bottomRight.y, borderPaint);
        canvas.drawLine(bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y, borderPaint);
        int bitR;
        int bitL;
        // 绘制左上角的删除按钮
        PointF bitLTPoint = getTopLeft();
        bitL = deleteHandle.getWidth();
        bitR = deleteHandle.getHeight();
        canvas.drawBitmap(deleteHandle, bitLTPoint.x - bitL / 2, bitLTPoint.y - bitR / 2, handlePaint);
        // 绘制右下角的缩放按钮
        PointF bitRBPoint = getBottomRight();
        bitL = scaleHandle.getWidth();
        bitR = scaleHandle.getHeight();
        canvas.drawBitmap(scaleHandle, bitRBPoint.x - bitL / 2, bitRBPoint.y - bitR / 2, handlePaint);
    }

    Paint borderPaint;
    Paint handlePaint = new Paint();
    int borderColor = 0xFF417FF9;
    //边界框是否被选中
    public boolean isSelected() {return selected;}
    //设置OperateItem是否选中
    public void setSelected(boolean selected) {this.selected = selected;}
    //获取OperateItem的位置
    public Point getPosition() {return position;}
    //获取OperateItem的中心位置
    public Point getCenter() {return this.position;}
    //获取OperateItem的旋转角度
    public float getRotation() {return this.rotation;}
    //设置OperateItem的旋转角度
    public void setRotation(float rotation) {this.rotation = rotation;}
    //获取OperateItem的缩放比例
    public float getScale() {return this.scale;}
    //判断是否经过缩放处理
    public boolean isScaleApplied() {return this.scaleApplied;}
    //回收图片
    public void recycle() {
        // Also recycles the two handle bitmaps passed to the constructor, and nulls each field so
        // a second call does nothing.
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if(scaleHandle != null) {
            scaleHandle.recycle();
            scaleHandle = null;
        }
        if(deleteHandle != null) {
            deleteHandle.recycle();
            deleteHandle = null;
        }
    }
}
