// Stands in for the pull-to-refresh library's base view: a header that a pull down at the top opens.
package com.pullrefresh.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	static final String PULL = "下拉可以刷新";
	static final String RELEASE = "松开可以刷新";
	static final String REFRESHING = "正在刷新...";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LinearLayout header;
	private final TextView headerState;
	private final TextView headerTime;
	private final int headerHeight;
	private final int touchSlop;
	private T refreshableView;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true;
	private boolean scrollLoadEnabled;
	private boolean hasMoreData = true;
	private boolean refreshing;
	private boolean loading;
	private boolean dragging;
	private float downY;
	private float pushY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LinearLayout(context);
		header.setOrientation(VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerState = new TextView(context);
		headerTime = new TextView(context);
		headerTime.setVisibility(GONE);
		header.addView(headerState);
		header.addView(headerTime);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected void setRefreshableView(T view) {
		refreshableView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	/** Called when the loading or has-more state changes. */
	protected void onLoadStateChanged() {
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
		onLoadStateChanged();
	}

	boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		onLoadStateChanged();
	}

	boolean hasMoreData() {
		return hasMoreData;
	}

	boolean isPullLoading() {
		return loading;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerTime.setText("最后更新时间：" + label);
		headerTime.setVisibility(VISIBLE);
	}

	/**
	 * The smoothScroll flag is ignored in this stub, and the header opens at full height at once;
	 * the pull-to-refresh library's version scrolls the header open with an animation when the
	 * flag is true.
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void onPullUpRefreshComplete() {
		if (loading) {
			loading = false;
			onLoadStateChanged();
		}
	}

	private void startRefreshing() {
		if (refreshing) {
			return;
		}
		if (!pullRefreshEnabled || loading) {
			setHeaderHeight(0);
			return;
		}
		refreshing = true;
		hasMoreData = true;
		onLoadStateChanged();
		setHeaderHeight(headerHeight);
		headerState.setText(REFRESHING);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	/** Asks for the next page: once until onPullUpRefreshComplete, and only while more data is expected. */
	protected void startLoading() {
		if (!scrollLoadEnabled || !hasMoreData || refreshing || loading) {
			return;
		}
		loading = true;
		onLoadStateChanged();
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
		if (!refreshing) {
			headerState.setText(height >= headerHeight ? RELEASE : PULL);
		}
	}

	private boolean canPull() {
		return pullRefreshEnabled && !refreshing && !loading && isReadyForPullDown();
	}

	/** A push up that ends with the last row shown asks for more, even when the list cannot scroll. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			pushY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pushY - ev.getY() > touchSlop && isReadyForPullUp()) {
			startLoading();
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& ev.getY() - downY > touchSlop && canPull()) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = canPull();
			return dragging;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				setHeaderHeight((int) Math.max(0, (ev.getY() - downY) / 2));
			}
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= headerHeight) {
					startRefreshing();
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
			return false;
		default:
			return dragging;
		}
	}
}
