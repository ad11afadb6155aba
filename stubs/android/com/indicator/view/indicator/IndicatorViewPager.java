// Stands in for the indicator library's IndicatorViewPager: ties the tab strip to the pager.
package com.indicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {

	public interface OnIndicatorPageChangeListener {
		void onIndicatorPageChange(int preItem, int currentItem);
	}

	public static abstract class IndicatorFragmentPagerAdapter {
		final FragmentPagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);
	}

	private final Indicator indicator;
	private final ViewPager viewPager;
	private OnIndicatorPageChangeListener listener;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicator = indicator;
		this.viewPager = viewPager;
		// The pager builds the new page before it reports the change.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int pre = IndicatorViewPager.this.indicator.getSelected();
				IndicatorViewPager.this.indicator.select(position);
				if (listener != null) {
					listener.onIndicatorPageChange(pre, position);
				}
			}
		});
		indicator.setOnTabClickListener(new Indicator.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				IndicatorViewPager.this.viewPager.setCurrentItem(position, false);
			}
		});
	}

	public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
		indicator.setTabs(adapter);
		viewPager.setAdapter(adapter.pagerAdapter);
		indicator.select(viewPager.getCurrentItem());
	}

	public void setCurrentItem(int item, boolean anim) {
		viewPager.setCurrentItem(item, anim);
		indicator.select(viewPager.getCurrentItem());
	}

	public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
		this.listener = listener;
	}
}
