/*
 * The same swipe-back wrapper as the FragmentActivity version, built on AppCompatActivity.
 * setContentView calls AppInitializer.init, then either passes the layout through or wraps it with
 * a blank first child and the content as the second, sliding child. Fully opening that pane calls
 * onPanelOpened, which finishes the activity.
 */
package com.pelraria.business.app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.pelraria.business.R;
import com.pelraria.business.app.util.AppInitializer;

import java.lang.reflect.Field;

public class SwipeBackBySystemActivityV2 extends AppCompatActivity implements SlidingPaneLayout.PanelSlideListener, CustomSlidingPaneLayout.SwipeBackListener {
	
	@Override
	public void setContentView(int layoutResID) {
		AppInitializer.init(this, this.getApplication());
		// Wrapping happens only when a subclass overrides this to return true.
		if (isSwipeBackEnabled()) {
			// Inflating with a null parent means the root's XML layout_ attributes are not
			// applied.
			super.setContentView(wrapWithSlidingPane(LayoutInflater.from(this).inflate(layoutResID, null)));
		} else {
			super.setContentView(layoutResID);
		}
	}
	
	private View wrapWithSlidingPane(View contentView) {
		CustomSlidingPaneLayout customSlidingPaneLayout = new CustomSlidingPaneLayout(this);
		customSlidingPaneLayout.setSwipeListener(this);

		try {
			// A zero overhang lets the content fill the width when closed; reflection errors are
			// printed and the default is kept.
			Field mOverhangSize = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
			mOverhangSize.setAccessible(true);
			mOverhangSize.set(customSlidingPaneLayout, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		customSlidingPaneLayout.setPanelSlideListener(this);
		// A transparent fade colour leaves the sliding content untinted.
		customSlidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));

		View leftView = new View(this);
		leftView.setLayoutParams(new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.MATCH_PARENT));
		customSlidingPaneLayout.addView(leftView, 0);
		// White background so the empty view beneath never shows through.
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
		// Passes 0 for the enter animation and slides this activity out to the right.
		overridePendingTransition(0, R.anim.slide_out_right);
	}
	
	protected boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	public void onPanelClosed(View panel) {
		
	}


}
