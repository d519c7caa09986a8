/*
 * Flies a small round dot from the center of one view to the center of another along a curved
 * path, drawn on top of the activity's window. startFlyAnimation measures both views on screen and
 * derives the start, end and control points, then runFlyAnimation adds the dot to the decor view
 * and animates it with an ObjectAnimator whose BezierEvaluator computes each frame's position. The
 * dot is removed from the decor view when the animation ends.
 */
package com.quaritor.docchange;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.quaritor.docchange.view.MoveView;
import com.quaritor.scanner.R;
import com.pelraria.business.utils.DensityUtils;

public class DocChangeAnimator {


    public static void startFlyAnimation(Activity activity, View fromView, View toView) {
        // Any null argument ends the call with no animation.
        if(toView==null||activity==null||fromView==null){
            return;
        }
        //获取decorView
        final ViewGroup parent =(ViewGroup) activity.getWindow().getDecorView();
        if (parent == null) {
            return;
        }

        //初始化开始和结束的位置
        int startLoc[] = new int[2];
        int endLoc[] = new int[2];

        fromView.getLocationOnScreen(startLoc);
        toView.getLocationOnScreen(endLoc);

        //运动轨迹坐标
        PointF startPoint = new PointF();
        PointF endPoint = new PointF();
        PointF controlPoint = new PointF();

        // Subtracting 9dp, half of the 18dp dot size used below, turns a view's center into the
        // top-left corner that places the dot centered on it.
        startPoint.x=startLoc[0]+fromView.getWidth()/2f-DensityUtils.dipToPx(9);
        startPoint.y=startLoc[1]+fromView.getHeight()/2f-DensityUtils.dipToPx(9);

        endPoint.x=endLoc[0]+toView.getWidth()/2f-DensityUtils.dipToPx(9);
        endPoint.y=endLoc[1]+toView.getHeight()/2f-DensityUtils.dipToPx(9);

        // Taking x from the end and y from the start makes the path leave moving sideways and
        // arrive moving vertically.
        controlPoint.x = endPoint.x;
        controlPoint.y = startPoint.y;

        runFlyAnimation(activity,parent,startPoint,endPoint,controlPoint);
    }


    private static void runFlyAnimation(Context context, final ViewGroup parent, PointF start, PointF end, PointF controlPoint) {

        // No dot is added when the context is not a live activity, as checked by ActivityUtils.
        if(parent==null||context==null|| !com.blankj.utilcode.util.ActivityUtils.isActivityAlive(context)){
            return;
        }

        //创建移动的图标
        final MoveView moveView = new MoveView(context);

        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(DensityUtils.dipToPx(18),DensityUtils.dipToPx(18));
        moveView.setLayoutParams(layoutParams);
        moveView.setBackgroundResource(R.drawable.shape_solid_417ff9_round);
        moveView.setX(start.x);
        moveView.setY(start.y);
        parent.addView(moveView);

        //属性动画设置移动进行动画
        ObjectAnimator anim = ObjectAnimator.ofObject(moveView,"mPointF", new BezierEvaluator(controlPoint),start,end);
        anim.setDuration(500);

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (parent != null) {
                    if(moveView!=null){
                        parent.removeView(moveView);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * 实现Evaluator接口
     */
    public static class BezierEvaluator implements TypeEvaluator {

        PointF controlPoint;
        /**
         * The same PointF is filled and returned on every call, so each result must be read before
         * the next evaluation overwrites it.
         */
        PointF tempPoint = new PointF();

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (PointF)startValue, (PointF)endValue);
        }

        public BezierEvaluator(PointF controlPoint) {
            this.controlPoint = controlPoint;
        }

        public PointF interpolate(float t, PointF startPoint, PointF endPoint) {
            return computeBezierPoint(startPoint, endPoint, controlPoint, t);
        }

        //计算位置信息
        private PointF computeBezierPoint(PointF startPoint, PointF endPoint, PointF controlPoint, float t) {
            // Quadratic Bezier formula; e.g. start (100,800), control (300,800) and end (300,200)
            // at t 0.5 give 0.25 start + 0.5 control + 0.25 end = (250,650).
            tempPoint.x = (1-t)*(1-t)*startPoint.x + 2*t*(1-t)*controlPoint.x + t*t*endPoint.x;
            tempPoint.y = (1 - t)*(1 - t)* startPoint.y + 2*t*(1 - t)* controlPoint.y + t*t* endPoint.y;
            return tempPoint;
        }
    }

}
