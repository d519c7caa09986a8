/*
 * Provides a dp-to-pixel conversion with a cached density, a rotated tip TextView that an instance
 * creates once and later updates, and static setters that replace a view's layout params with
 * margins plus alignment rules. The static screenDensity comes from the first Context passed to
 * dp2px and is reused after that. Each setter builds either RelativeLayout or FrameLayout params,
 * so it suits only a parent of that type.
 */
package com.pelrofen.libcamera;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScreenUtil {
	
	/**
	 * Zero means not yet read; set by initScreen and never refreshed afterwards.
	 */
	private static float screenDensity;
	/**
	 * Created by addTipsView; changeTipsView does nothing until then.
	 */
	TextView tips;
	
	/**
	 * addTipsView returns without adding anything while this is true.
	 */
	boolean mHasAddTips = false;

	public void changeTipsView(String str) {
		if (tips != null) {
			tips.setText(str);
		}
	}

	/**
	 * Adds a screen-wide TextView rotated 90° and pinned to the right edge of root, centred
	 * vertically; size is in sp units of setTextSize.
	 */
	public void addTipsView(Context context, String str, RelativeLayout root, int size, int color) {
		if (mHasAddTips) {
			return;
		}

		RelativeLayout.LayoutParams params;

		tips = new TextView(context);
		tips.setTextSize(size);
		tips.setTextColor(color);
		tips.setText(str);

		int width = context.getResources().getDisplayMetrics().widthPixels;
		float density = context.getResources().getDisplayMetrics().density;
		params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int rightMargin = (int) (20 * density);
		// Rotation turns about the view's centre, so a negative margin puts that centre 20dp in
		// from the right edge: width 1080, density 3 gives 60 − 540 = −480.
		rightMargin -= width / 2;
		params.rightMargin = rightMargin;
		tips.setRotation(90);
		tips.setGravity(Gravity.CENTER);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		root.addView(tips, params);
	}

	/**
	 * 设置View的上边距
	 * 
	 * @param layout
	 * @param top
	 * @param activity
	 */
	public static void setViewSize(LinearLayout layout, int top, Activity activity) {
		// Copies the existing params so width and height survive, then sets only a top margin; no
		// alignment rules are added.
		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(layout.getLayoutParams());
		marginParams.setMargins(0, top, 0, 0);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// RelativeLayout params, so the margin is honoured only inside a RelativeLayout parent.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
		layout.setLayoutParams(layoutParams);

	}
	/**
	 * Arguments arrive as top, right, bottom, left but setMargins takes left, top, right, bottom;
	 * the view is centred horizontally and aligned to the parent top.
	 */
	public static void setImageViewSize(ImageView imageView, int top, int right, int bottom, int left, Activity activity) {
		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
		marginParams.setMargins(left, top, right, bottom);

		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
		// -1 is the value of RelativeLayout.TRUE.
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		imageView.setLayoutParams(layoutParams);

	}

	/**
	 * Same margin handling, aligned to the parent's right and top.
	 */
	public static void setImageViewSizeRightTop(ImageView imageView, int top, int right, int bottom, int left, Activity activity) {
		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
		marginParams.setMargins(left, top, right, bottom);

		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		imageView.setLayoutParams(layoutParams);

	}
	/**
	 * Same margin handling for a LinearLayout, aligned to the parent's left and top.
	 */
	public static void setImageViewSizeLeftTop(LinearLayout imageView, int top, int right, int bottom, int left, Activity activity) {
		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
		marginParams.setMargins(left, top, right, bottom);

		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		imageView.setLayoutParams(layoutParams);

	}

	public static void setRelativeLayoutSizeLeftTop(RelativeLayout imageView, int top, int right, int bottom, int left, Activity activity) {
		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
		marginParams.setMargins(left, top, right, bottom);

		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// FrameLayout params with margins only, so this suits a view inside a FrameLayout.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(marginParams);
		imageView.setLayoutParams(layoutParams);

	}

	private static float getScreenDensity(Context context) {
		// Lazy read on first use; the first Context supplied sets the density for all later calls.
		if (screenDensity == 0)
			initScreen(context);
		return screenDensity;
	}

	private static void initScreen(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		screenDensity = displayMetrics.density;
	}

	/**
	 * dp转px
	 * 
	 * @param context
	 * @param dp
	 */
	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds to nearest: 12dp at density 2.625 gives 31.5 + 0.5 =
		// 32.
		return (int) (dp * getScreenDensity(context) + 0.5f);
	}
}
