/*
 * A SlidingPaneLayout subclass that holds a SwipeBackListener and reads the platform's scaled edge
 * slop when it is built. The one- and two-argument constructors chain to the three-argument one,
 * so every instance stores its context and edge slop there.
 */
package com.pelraria.business.app.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public class CustomSlidingPaneLayout extends SlidingPaneLayout {

	public void setSwipeListener(SwipeBackListener l) {
		this.swipeListener = l;
	}

	private Context context;
	private SwipeBackListener swipeListener;

	/**
	 * Scaled edge slop from ViewConfiguration, in pixels for this display's density.
	 */
	private float edgeSlop;

	public CustomSlidingPaneLayout(Context context) {
		this(context, null);
	}

	public CustomSlidingPaneLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomSlidingPaneLayout(Context context, AttributeSet attrs,
								   int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		edgeSlop = configuration.getScaledEdgeSlop();
	}

	/**
	 * Declares no methods and serves only as a type that the swipe-back activities implement.
	 */
	public interface SwipeBackListener {

	}
}
