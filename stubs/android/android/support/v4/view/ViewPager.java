// Stands in for the changed ViewPager the app links (in place of support-v4's): one page at a time.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	/**
	 * The library's listener also has onPageScrolled and onPageScrollStateChanged; this stub
	 * declares and calls only onPageSelected.
	 */
	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	private final SparseArray<Object> items = new SparseArray<Object>();
	private final int touchSlop;
	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private int current;
	private int offscreenLimit = 1;
	private int prepareNumber;
	private boolean canScroll = true;
	private float downX, downY;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter newAdapter) {
		if (adapter != null) {
			adapter.startUpdate(this);
			for (int i = 0; i < items.size(); i++) {
				adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
			}
			adapter.finishUpdate(this);
			items.clear();
		}
		adapter = newAdapter;
		current = 0;
		populate();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	/**
	 * smoothScroll is ignored here and the page switches at once, whereas the library's ViewPager
	 * animates the change when it is true.
	 */
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (item == current && items.size() > 0) {
			return;
		}
		boolean changed = item != current;
		current = item;
		populate();
		if (changed && listener != null) {
			listener.onPageSelected(item);
		}
	}

	public int getCurrentItem() {
		return current;
	}

	public void setOffscreenPageLimit(int limit) {
		offscreenLimit = Math.max(1, limit);
		populate();
	}

	public void setPrepareNumber(int number) {
		prepareNumber = Math.max(0, number);
		populate();
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void populate() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		adapter.startUpdate(this);
		for (int i = items.size() - 1; i >= 0; i--) {
			int pos = items.keyAt(i);
			if (pos >= count || Math.abs(pos - current) > offscreenLimit) {
				adapter.destroyItem(this, pos, items.valueAt(i));
				items.removeAt(i);
			}
		}
		for (int p = current; p < count && p <= current + prepareNumber; p++) {
			if (items.indexOfKey(p) < 0) {
				items.put(p, adapter.instantiateItem(this, p));
			}
		}
		Object primary = items.get(current);
		if (primary != null) {
			adapter.setPrimaryItem(this, current, primary);
		}
		adapter.finishUpdate(this);
		for (int i = 0; i < getChildCount(); i++) {
			showIfCurrent(getChildAt(i));
		}
	}

	private void showIfCurrent(View child) {
		Object primary = items.get(current);
		boolean shown = primary != null && adapter.isViewFromObject(child, primary);
		// Only the current page stays visible and every other child is set GONE, whereas the
		// library's ViewPager lays pages out side by side.
		child.setVisibility(shown ? VISIBLE : GONE);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		if (adapter != null) {
			showIfCurrent(child);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX);
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > Math.max(touchSlop, getWidth() / 3)) {
				setCurrentItem(current + (dx < 0 ? 1 : -1), true);
			}
		}
		return true;
	}
}
