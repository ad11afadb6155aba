// Stands in for the pull-to-refresh library's PullToRefreshListView: loads more on reaching the last row.
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	static final String LOADING = "正在加载...";
	static final String NO_MORE = "没有更多数据了";

	private final TextView footerText;
	private int scrollState = SCROLL_STATE_IDLE;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ListView listView = new ListView(context);
		FrameLayout footer = new FrameLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		footerText.setPadding(0, pad, 0, pad);
		footerText.setVisibility(GONE);
		footer.addView(footerText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView.addFooterView(footer, null, false);
		listView.setOnScrollListener(this);
		setRefreshableView(listView);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	protected void onLoadStateChanged() {
		String text = isPullLoading() ? LOADING : (isScrollLoadEnabled() && !hasMoreData() ? NO_MORE : null);
		footerText.setText(text);
		footerText.setVisibility(text == null ? GONE : VISIBLE);
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		return list.getLastVisiblePosition() >= list.getCount() - 1 - list.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
			startLoading();
		}
	}

	/** A scroll or fling (not a layout alone) that brings the last row into view asks for more. */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollState != SCROLL_STATE_IDLE && isReadyForPullUp()) {
			startLoading();
		}
	}
}
