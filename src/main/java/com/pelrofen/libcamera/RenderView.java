/*
 * Draws a camera scanning overlay and judges whether a detected quadrilateral fits the card-shaped
 * frame in it. The overlay is a dimmed screen with a frame, corner marks, the detected outline and
 * a tip. onDraw stores the view size and hands the canvas to the CameraStatusCallback. drawCorners
 * and changeClip read mClipRect, which setShowClipRegion rebuilds from getPositionWithArea, so
 * they rely on it having run first on that canvas. isMatch and isMatchTips share the field num and
 * per-frame counters, so isMatch should run before isMatchTips for the same frame. The verdict is
 * left in commentTipsString and state.
 */
package com.pelrofen.libcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.Arrays;

public class RenderView extends View {
	public int screenW;
	public int screenH;

	/**
	 * Receives the canvas on every onDraw; while it is null nothing beyond the base View is drawn.
	 */
	CameraStatusCallback mCallback;

	/**
	 * Frame outline used for clipping and corner drawing, rebuilt by upateClipRegion on each
	 * setShowClipRegion call.
	 */
	Path mClipPath = new Path();
	RectF mClipRect = new RectF();
	float mRadius = 30;
	float cornerStrokeWidth = 4;
	public boolean showClipRegion = true;
	float cornerSize = 80;
	Paint paint;
	public Rect rectScreen;

	//设置识别框背景颜色
	public int mColorMatch = 0xff2a7df3;
	/**
	 * Colour of corners and outline in drawCorners when match is false; mColorMatch is used when
	 * it is true.
	 */
	public int mColorNormal = 0xff01d2ff;
	/**
	 * Fill drawn only outside the frame by setShowClipRegion.
	 */
	public int mColorClip = 0x22000000;
	
	/**
	 * While true, drawCorners draws neither corners nor the detected outline.
	 */
	public boolean boolConfirm = false;
	boolean isVertical = false;
	float borderHeightFromTop = 120;
	float padding_leftrightVar = 12;
	float borderHeightFromBottom = 150;

	/**
	 * Consecutive frames in which isMatch found at least three aligned corners; reset to 0 on any
	 * other outcome except the early return for coinciding edges.
	 */
	int continue_match_time = 0;
	/**
	 * Aligned-corner count from the latest isMatch call, read by isMatchTips.
	 */
	int num =0;
	int continue_match_time_tips = 0;
	int biggerNumSum = 0;//大于识别框1.2倍的次数
	int smallerNumSum = 0;//小于识别框0.8倍的次数
	int countSum = 0;
	public String commentTipsString = "";
	/**
	 * Set by isMatchTips and changeUpdateUI: 0 success, 1 hold still or shaking, 2 edges coincide
	 * with the frame, 3 too far, 4 too close.
	 */
	int state = 0;
	/**
	 * Vertical mode makes frame height = width × cardScale; the other mode makes height = width /
	 * cardScale.
	 */
	private float cardScale = 0.618f; //比例默认为身份证的大小
	Vibrator vibrator;

	public RenderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public RenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RenderView(Context context) {
		super(context);
		init();
	}

	public void setRender(CameraStatusCallback callback) {
		mCallback = callback;
	}

	void init() {
		paint = new Paint();
		// 设置背景颜色,参数是 AARRGGBB
		paint.setColor(0xAA000000);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Stores the current size before the callback so frame geometry computed inside onRender
		// matches this draw.
		super.onDraw(canvas);
		screenW = this.getWidth();
		screenH = this.getHeight();
		if (mCallback != null) {
			mCallback.onRender(canvas);
		}
	}

	/**
	 * 设定显示区域
	 */
	public void setShowClipRegion(Canvas canvas,Context context) {
		// Recomputed on every call so size or orientation changes are picked up.
		upateClipRegion(context);
		// save/restore keeps the difference clip from affecting later drawing on the same canvas.
		canvas.save();
		// DIFFERENCE limits drawing to outside mClipPath, so drawColor dims only the area around
		// the frame.
		canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
		canvas.drawColor(mColorClip);
		canvas.drawRoundRect(mClipRect, mRadius, mRadius, paint);
		canvas.restore();
	}
	
	/**
	 * Covers the frame with a translucent dark rounded fill inset 3 px per side and writes tips
	 * over it in white 30dp text.
	 */
	public void changeClip(Canvas canvas,String tips,Context context){

		Paint paint = new Paint();
		paint.setColor(0xAA000000);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		RectF innerRect = new RectF();
		innerRect.left = (float) mClipRect.left+3;
		innerRect.top = (float) mClipRect.top+3;
		innerRect.right = (float) mClipRect.right-3;
		innerRect.bottom = (float) mClipRect.bottom-3;		
		canvas.drawRoundRect(innerRect, 30, 30, paint);
		
		Paint paint1 = new Paint();
		paint1.setColor(Color.WHITE);
		paint1.setTextSize(ScreenUtil.dp2px(context,30));
		paint1.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// Baseline sits 30dp below the frame's vertical middle; e.g. frame top 100, bottom 900,
		// density 2 gives 500 + 60 = 560.
		int wordHeight = (int) (mClipRect.top+(mClipRect.bottom-mClipRect.top)/2)+ScreenUtil.dp2px(context,30);
		int wordWidth = (int) (mClipRect.left+ScreenUtil.dp2px(context,25));
		canvas.drawText(tips,wordWidth,wordHeight,paint1);
	}

	/**
	 * 绘制识别框的四个角和检测到的四边形
	 */
	public void drawCorners(final Canvas canvas,int[] array,Boolean match,float scalePoint) {
		// Maps detector coordinates to view pixels; a scalePoint of 540 on a 1080-px-wide view
		// gives scale 2.
		float scale = screenW/scalePoint;
		Paint linePaint = new Paint();

		float lineLength = cornerSize;
		if (match) {
			linePaint.setColor(mColorMatch);
		} else {
			linePaint.setColor(mColorNormal);
		}

		linePaint.setStrokeWidth(cornerStrokeWidth);
		// Each corner is two strokes shifted outward by the stroke width, so the marks sit just
		// outside the frame edges.
		if (!boolConfirm) {
			// left, top
			canvas.drawLine(mClipRect.left - cornerStrokeWidth,
					mClipRect.top - cornerStrokeWidth / 2.0f,
					mClipRect.left + lineLength,
					mClipRect.top - cornerStrokeWidth / 2.0f, linePaint);
			canvas.drawLine(mClipRect.left - cornerStrokeWidth / 2.0f,
					mClipRect.top - cornerStrokeWidth,
					mClipRect.left - cornerStrokeWidth / 2.0f,
					mClipRect.top + lineLength + cornerStrokeWidth / 2.0f,
					linePaint);

			// right, top
			canvas.drawLine(mClipRect.right - lineLength,
					mClipRect.top - cornerStrokeWidth / 2.0f,
					mClipRect.right + cornerStrokeWidth,
					mClipRect.top - cornerStrokeWidth / 2.0f, linePaint);
			canvas.drawLine(mClipRect.right + cornerStrokeWidth / 2.0f,
					mClipRect.top - cornerStrokeWidth,
					mClipRect.right + cornerStrokeWidth / 2.0f,
					mClipRect.top + lineLength, linePaint);

			// right, bottom
			canvas.drawLine(mClipRect.right - lineLength,
					mClipRect.bottom + cornerStrokeWidth / 2.0f,
					mClipRect.right + cornerStrokeWidth,
					mClipRect.bottom + cornerStrokeWidth / 2.0f, linePaint);
			canvas.drawLine(mClipRect.right + cornerStrokeWidth / 2.0f,
					mClipRect.bottom - lineLength,
					mClipRect.right + cornerStrokeWidth / 2.0f,
					mClipRect.bottom + cornerStrokeWidth, linePaint);

			// left, bottom
			canvas.drawLine(mClipRect.left - cornerStrokeWidth,
					mClipRect.bottom + cornerStrokeWidth / 2.0f, mClipRect.left
							+ lineLength, mClipRect.bottom
							+ cornerStrokeWidth / 2.0f, linePaint);
			canvas.drawLine(mClipRect.left - cornerStrokeWidth / 2.0f,
					mClipRect.bottom - lineLength, mClipRect.left
							- cornerStrokeWidth / 2.0f, mClipRect.bottom
							+ cornerStrokeWidth, linePaint);
			
			// array holds four points as x,y pairs; they are joined 0→1→2→3→0 into a closed
			// outline after scaling.
			if (null != array) {				
				linePaint.setStrokeWidth(3);
				
				canvas.drawLine(array[0]*scale,array[1]*scale,
						array[2]*scale,array[3]*scale, linePaint);
				canvas.drawLine(array[2]*scale,array[3]*scale,
						array[4]*scale,array[5]*scale, linePaint);
				canvas.drawLine(array[4]*scale,array[5]*scale,
						array[6]*scale,array[7]*scale, linePaint);
				canvas.drawLine(array[6]*scale,array[7]*scale,
						array[0]*scale,array[1]*scale, linePaint);
			}
		}
	}

	private void upateClipRegion(Context context) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		// Forces a radius of 1, overriding the field's initial 30.
		mRadius = 1;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			// Software rendering makes the canvas clipPath above take effect on
			// hardware-accelerated views.
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} 

		cornerStrokeWidth = density * 3;
		// Passing the view size as both dimensions and scale points makes scaleX and scaleY 1, so
		// the frame is in view pixels.
		rectScreen = getPositionWithArea(context, screenW, screenH,screenW,screenH);

		float left = rectScreen.left;
		float right = rectScreen.right;
		float top = rectScreen.top;
		float bottom = rectScreen.bottom;
		mClipPath.reset();
		mClipRect.set(left, top, right, bottom);
		mClipPath.addRoundRect(mClipRect, mRadius, mRadius, Path.Direction.CCW);
	}
	public void setIsVertical(boolean isV) {
		isVertical = isV;
	}
	public Rect getAutoFocusPoint(Context context,float x,float y) {
		// Swaps axes: y becomes the width and x the height; these locals shadow the fields.
		int screenW = (int) y;
		int screenH = (int) x;
		return getPositionWithArea(context, screenW, screenH,screenW,screenH);
	}

	/**
	 * Counts how many frame corners have a detected point within 120 px on both axes;
	 * first_x/first_y and second_x/second_y are the frame's left-top and right-bottom.
	 */
	public boolean isMatch(int first_x,int first_y,int second_x,int second_y,int[] array,int match_threshold) {
		int length = 120;
		num = 0;

		// 检测结果与识别框上下边完全重合时视为无效
		if (first_y == array[1] && second_y == array[3]) {
			// num stays 0 here, so a following isMatchTips cannot report success.
			return false;
		}

		int px6,py7,px0,py1,px2,py3,px4,py5;
		// Pairing: point 3 with left-top, point 0 with right-top, point 1 with right-bottom, point
		// 2 with left-bottom.
		px6 = (int) Math.abs(first_x-array[6]);
		py7 = (int) Math.abs(first_y-array[7]);
		if (px6<length && py7<length) {
			num++;
		}

		px0 = (int) Math.abs(second_x-array[0]);
		py1 = (int) Math.abs(first_y-array[1]);
		if (px0<length && py1<length) {
			num++;
		}

		px2 = (int) Math.abs(second_x-array[2]);
		py3 = (int) Math.abs(second_y-array[3]);
		if (px2<length && py3<length) {
			num++;
		}

		px4 = (int) Math.abs(first_x-array[4]);
		py5 = (int) Math.abs(second_y-array[5]);
		if (px4<length && py5<length) {
			num++;
		}

		Log.d("in:","DetectCard >>>>>>>>>>>>> num "+num+",continue_match_time:"+continue_match_time);
		// Needs three or four corners; after the increment the counter is at least 1, so the first
		// qualifying frame already returns true.
		if (num > 2) {
			continue_match_time++;
			if (continue_match_time < 1) {
				return false;
			} else {
				return true;
			}
		}
		continue_match_time = 0;
		return false;
	}


	//是否匹配识别框，true表示可以开始识别
	public boolean isMatchTips(int first_x,int first_y,int second_x,int second_y,int[] array,long time) {

		// s1 is the edge from point 0 to point 1 and s2 from point 1 to point 2; their product
		// treats the quad as a rectangle to estimate its area.
		float xLength_1 = Math.abs((array[0]-array[2]));
		float yLength_1 = Math.abs((array[1]-array[3]));
		double s1 = Math.sqrt(xLength_1*xLength_1+yLength_1*yLength_1);
		double degree1 = Math.atan(yLength_1/xLength_1);
		float xLength_2 = Math.abs((array[2]-array[4]));
		float yLength_2 = Math.abs((array[3]-array[5]));
		double s2 = Math.sqrt(xLength_2*xLength_2+yLength_2*yLength_2);
		double degree2 = Math.atan(yLength_2/xLength_2);
		double Length_3 = s1*s2;

		Log.e("Fox"," area "+Length_3+",s1:"+s1+",s2:"+s2);

		int xLength_3 = second_x-first_x;
		int yLength_3 = second_y-first_y;
		// Frame area in the same units, e.g. 500 × 800 = 400000.
		double Length_4 = xLength_3*yLength_3;

		Log.e("Fox"," left:"+first_x+",t:"+first_y
				+",r:"+second_x+",b:"+second_y+",array:"+Arrays.toString(array));
		Log.e("Fox"," area "+Length_3+",s1:"+s1+",s2:"+s2);
		Log.e("Fox"," areaRect "+Length_4+",s1:"+xLength_3+",s2:"+yLength_3);

		commentTipsString="";
		// With that frame, s1 = 400 and s2 = 700 give 280000 < 320000, so this branch reports too
		// far; above 480000 reports too close.
		if (Length_3<0.8*Length_4) {
			continue_match_time_tips = 0;
			biggerNumSum = 0;
			smallerNumSum++;
			Log.e("Fox"," < areaRect * 0.8:"+smallerNumSum);
			if (smallerNumSum >= 1) {
				commentTipsString="太远了，请将身份证靠近些拍摄";
				state = 3;
			} else {
				commentTipsString = "";
			}
		} else if (Length_3 > 1.2*Length_4) {
			continue_match_time_tips = 0;
			smallerNumSum = 0;
			biggerNumSum++;
			Log.e("Fox"," > areaRect * 1.2:"+biggerNumSum);
			if (biggerNumSum >= 1) {
				commentTipsString="太近了，请将身份证离远些拍摄";
				state = 4;
			} else {
				commentTipsString = "";
			}
		} else {
			Log.e("Fox","0.8< > * 1.2: b:"+biggerNumSum+",s:"+smallerNumSum);
			// Detected top and bottom equal the frame's own edges, treated as no real detection.
			if (first_y == array[1] && second_y == array[3]) {
				continue_match_time_tips = 0;
				smallerNumSum = 0;
				biggerNumSum = 0;
				commentTipsString="";
				state = 2;
			} else {
				smallerNumSum = 0;
				biggerNumSum = 0;
				continue_match_time_tips++;
				Log.e("Fox","continue_match_time_tips"+continue_match_time_tips+",num:"+num);
				// Also requires the corner test from the preceding isMatch call.
				if (continue_match_time_tips>= 1 && num> 2) {
					commentTipsString = "请保持，正在识别";
					state = 1;
					// Fewer than 500 ms since time counts as shaking and withholds success even
					// though the card fits.
					if(System.currentTimeMillis()-time<500){
						commentTipsString = "请不要抖动";
						state = 1;
						return false;
					}
					return true;
					
				} else {
					return false;
				}
			}
			
		}
		
		return false;
	}
	
	public void destroyVibrator() {
		// vibrator exists only after changeUpdateUI has run.
		if (null != vibrator) {
			vibrator.cancel();
		}		
	}

	/** 震动提示检测成功 */
	public void changeUpdateUI(Context context) {
		// Waits 100 ms then vibrates 400 ms; repeat index -1 plays the pattern once.
		long[] pattern = {100,400}; // OFF/ON
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, -1);
		commentTipsString = "检测成功";
		state = 0;
	}

	/**
	 * Returns the frame height plus 192dp, plus screenH − matrixY when matrixY is nonzero and
	 * below screenH.
	 */
	public int getLayoutMarginTop(Context context,float matrixY) {
		Rect rect = getPositionWithArea(context, screenW, screenH,screenW,screenH);
		int scan_height = rect.bottom - rect.top;
		scan_height += ScreenUtil.dp2px(context,192);
		if (matrixY!=0) {
			if(matrixY<screenH){
				scan_height = (int) (scan_height + (screenH-matrixY));
			}
		}
		return scan_height;
	}
	public Rect getPositionWithAreaRect(Context context) {

		return getPositionWithArea(context, screenW, screenH,screenW,screenH);
	}

	TranslateAnimation mTranslateAnimation;
	public void setCardScale(float pcardScale){
		cardScale = pcardScale;
	}
	public Rect getPositionWithArea(Context context, int screenWidth, int screenHigth,float xPoint,float yPoint){
		// Overwrites the screenW/screenH fields with the current view size as a side effect.
		screenW = this.getWidth();
		screenH = this.getHeight();
		// Ratio of view size to the given reference size; 1 when the view size itself is passed.
		float scaleX = screenW /xPoint;
		float scaleY = screenH /yPoint;
		Rect rect = new Rect();
		float top = 0;
		float left = 0;
		float bottom = 0;
		float right = 0;
		if (isVertical) {
			// Vertical mode: 12dp side margins and a 120dp top offset, with height set from width
			// × cardScale.
			left = ScreenUtil.dp2px(context, padding_leftrightVar) / scaleX;
			right = screenWidth - left;
			top = ScreenUtil.dp2px(context, borderHeightFromTop) / scaleY;
			bottom = (right - left) * cardScale + top;
		} else {
			// Other mode: frame spans the middle 5/7 of the width and is centred vertically; width
			// 700, height 1000, cardScale 0.618 gives left 100, right 600, top ≈ 95, bottom ≈ 904.
			left = 1f / 7 * screenWidth;
			right = screenWidth-left;
			top = (screenHigth - (right - left) / cardScale) / 2;
			bottom = screenHigth - top;
		}
		rect.top = (int) top;
		rect.left = (int) left;
		rect.bottom = (int) bottom;
		rect.right = (int) right;
		return rect;

	}

	/**
	 * true starts an endless 2 s linear slide of imageView and shows it; false cancels any running
	 * slide and hides the view.
	 */
	public void boolRestartAnimation(boolean bool,ImageView imageView) {
		if (bool) {
			// Y moves from the parent's top (0) to one full parent height (1.0); X stays fixed.
			mTranslateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
					TranslateAnimation.RELATIVE_TO_PARENT,0f,TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
			mTranslateAnimation.setDuration(2000);
			mTranslateAnimation.setInterpolator(new LinearInterpolator());
			mTranslateAnimation.setRepeatCount(-1); // -1表示设置动画循环播放.
			mTranslateAnimation.setRepeatMode(Animation.RESTART); // 设置重复模式
			imageView.setAnimation(mTranslateAnimation);
			imageView.setVisibility(View.VISIBLE);
		} else {
			if (mTranslateAnimation != null) {
				mTranslateAnimation.cancel();
				mTranslateAnimation = null;
				imageView.clearAnimation();// 把图片上的动画清除掉
			}
			imageView.setVisibility(View.GONE);
		}
	}

}
