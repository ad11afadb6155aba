// Stands in for the indicator library's tab strip view: tabs in a row, a tap selects a page.
package com.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class Indicator extends LinearLayout {

	interface OnTabClickListener {
		void onTabClick(int position);
	}

	private OnTabClickListener onTabClickListener;
	private int selected = -1;

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
		removeAllViews();
		selected = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View tab = adapter.getViewForTab(i, null, this);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTabClickListener != null) {
						onTabClickListener.onTabClick(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
	}

	void setOnTabClickListener(OnTabClickListener listener) {
		onTabClickListener = listener;
	}

	void select(int position) {
		selected = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	int getSelected() {
		return selected;
	}
}
