// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pages through its child views by horizontal swipe, starting on page 0.
 */
public class KJViewPager extends ViewGroup {

	public interface OnViewChangeListener {
		void OnViewChange(int position);
	}

	private OnViewChangeListener listener;
	private int current;
	private float downX;
	private float lastX;
	private final int touchSlop;

	public KJViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewChangeListener(OnViewChangeListener l) {
		listener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * w, 0, (i + 1) * w, b - t);
		}
		scrollTo(current * w, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int to = (int) (getScrollX() + lastX - x);
			scrollTo(Math.max(0, Math.min(to, (getChildCount() - 1) * getWidth())), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int page = current;
			if (downX - x > getWidth() / 4f) {
				page++;
			} else if (x - downX > getWidth() / 4f) {
				page--;
			}
			snapTo(Math.max(0, Math.min(page, getChildCount() - 1)));
			break;
		}
		return true;
	}

	/** Settles on page and tells the listener when the page changed. */
	private void snapTo(int page) {
		// The jump to the page is instant here, unlike KJFrame's own pager, which scrolls to the
		// page with an animation.
		scrollTo(page * getWidth(), 0);
		if (page != current) {
			current = page;
			if (listener != null) {
				listener.OnViewChange(page);
			}
		}
	}
}
