/*
 * Builds one equally wide text tab per page of the ViewPager's adapter, titled with getPageTitle.
 * Tapping a tab sets that page on the pager, and each page selection recolours the tabs. Tabs are
 * rebuilt only in setViewPager, so a change in page count shows only after setViewPager is called
 * again.
 */
package com.dradador.jl.widget.pageindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签指示器：每页一个标签（getPageTitle），点击切换页，当前页高亮
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager view) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = view.getAdapter();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		// A null adapter leaves the indicator with no tabs.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, pad, 0, pad);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			// Zero width with weight 1 splits the bar's width equally among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Highlights the pager's current page right away, because no selection event is sent for
		// the page already showing.
		onPageSelected(view.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		// A position with no matching tab leaves every tab unselected and gray.
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? 0xFF1565C0 : Color.GRAY);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
