/*
 * Row of tab labels above a ViewPager, both inflated from tab_view_theme once this view's own
 * inflation is done. Tapping a label and swiping the pager both lead to setSelector, which
 * recolors the labels and moves the pager. The TabChangeListener is told only from the pager's
 * onPageSelected. setTexts has to be called after onFinishInflate, because the label list is built
 * there.
 */
package com.pelraria.busniess.pig.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quaritor.scanner.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class TabScrollView extends LinearLayout implements View.OnClickListener {
	private String[] texts;
    int selectedColor = Color.parseColor("#ffffff");
    int unselectedColor = Color.parseColor("#90ffffff");
	private LinearLayout rootView;
	private LinearLayout mainLayout;
	private ViewPager viewPager;
	private ArrayList<TextView> tabViews;
	private LayoutInflater inflater;
	/**
	 * Number of labels created; texts beyond this count are never shown.
	 */
	private static int defaultTabCount = 3;

	TabChangeListener tabChangeListener;

	public interface TabChangeListener {
		void onTabSelected(int position);
	}

	public TabScrollView(Context context) {
		super(context, null);
    }

	public TabScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = LayoutInflater.from(getContext());
		// Inflated with attachToRoot false and added as a child only at the end of this method,
		// once the pager and the labels are set up.
		rootView = (LinearLayout)inflater.inflate(R.layout.tab_view_theme, this, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		mainLayout =(LinearLayout)rootView.findViewById(R.id.ll_main);
		// One label per tab, its id its position, for onClick.
		tabViews = new ArrayList<>();
		for (int i = 0; i < defaultTabCount; i++) {
			TextView tab = new TextView(getContext());
			tab.setId(i);
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(unselectedColor);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 gives every label an equal share of the row.
			mainLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			tabViews.add(tab);
		}
		viewPager.clearAnimation();
		// Fires for swipes and for setCurrentItem calls that change the page, so a tab tap also
		// reaches the listener through here.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			@SuppressLint("NewApi")
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			@SuppressLint("NewApi")
			public void onPageSelected(int position) {
				NBSActionInstrumentation.onPageSelectedEnter(position, this);
				setSelector(position);
				if (tabChangeListener != null) {
					tabChangeListener.onTabSelected(position);
				}
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		addView(rootView);

		super.onFinishInflate();
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

    @Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// A label's id is its index, so the tapped tab's position passes straight on.
		setSelector(v.getId());
		NBSActionInstrumentation.onClickEventExit();
	}

	@SuppressLint("ResourceAsColor")
	protected void setSelector(int pos) {
		if (texts != null) {
			for (int i = 0; i < texts.length; i++) {
				if (pos == i) {
					tabViews.get(pos).setTextColor(selectedColor);
					viewPager.setCurrentItem(i);
				} else {
					tabViews.get(i).setTextColor(unselectedColor);
				}
			}
		}
	}

	public void setTabChangeListener(TabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}

	/**
	 * texts must not be null. A five-entry array names only the three labels, and a one-entry
	 * array leaves labels 1 and 2 empty.
	 */
	public void setTexts(String texts[]) {
		this.texts = texts;
		for (int i = 0 ; i < this.texts.length; i++) {
			if (i < tabViews.size()) {
				tabViews.get(i).setText(this.texts[i]);
			}
		}
	}

}
