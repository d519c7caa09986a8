/*
 * A FragmentActivity base that can wrap its layout in a CustomSlidingPaneLayout, so that sliding
 * the content fully aside finishes the activity. setContentView first runs AppInitializer.init and
 * then either wraps the inflated layout or passes the resource straight through. The wrapper puts
 * a blank full-size view first and the content second, so the content is the sliding pane and
 * dragging it reveals the blank view. When the pane is fully open, onPanelOpened ends the
 * activity.
 */
package com.pelraria.business.app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.pelraria.business.R;
import com.pelraria.business.app.util.AppInitializer;

import java.lang.reflect.Field;

public class SwipeBackBySystemActivity extends FragmentActivity implements SlidingPaneLayout.PanelSlideListener, CustomSlidingPaneLayout.SwipeBackListener {
	
	@Override
	public void setContentView(int layoutResID) {
		AppInitializer.init(this, this.getApplication());
		// Returns false here, so only subclasses that override isSwipeBackEnabled get the wrapper.
		if (isSwipeBackEnabled()) {
			super.setContentView(wrapWithSlidingPane(LayoutInflater.from(this).inflate(layoutResID, null)));
		} else {
			super.setContentView(layoutResID);
		}
	}
	
	private View wrapWithSlidingPane(View contentView) {
		CustomSlidingPaneLayout customSlidingPaneLayout = new CustomSlidingPaneLayout(this);
		customSlidingPaneLayout.setSwipeListener(this);

		try {
			// Sets the private overhang to 0 so the closed content pane covers the whole width; if
			// the field is missing or inaccessible, the exception is printed and the default
			// overhang stays.
			Field mOverhangSize = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
			mOverhangSize.setAccessible(true);
			mOverhangSize.set(customSlidingPaneLayout, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		customSlidingPaneLayout.setPanelSlideListener(this);
		// A transparent fade colour keeps the content from being tinted while it slides.
		customSlidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));

		View leftView = new View(this);
		leftView.setLayoutParams(new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.MATCH_PARENT));
		customSlidingPaneLayout.addView(leftView, 0);
		// An opaque white background stops the blank view behind from showing through the content.
		contentView.setBackgroundColor(getResources().getColor(android.R.color.white));
		customSlidingPaneLayout.addView(contentView, 1);
		return customSlidingPaneLayout;
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {

	}

	@Override
	public void onPanelOpened(View panel) {
		finish();
		// No enter animation; the closing activity leaves with slide_out_right.
		overridePendingTransition(0, R.anim.slide_out_right);
	}
	
	protected boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	public void onPanelClosed(View panel) {
		
	}


}
