/*
 * Drives a real PullToRefreshListView under Robolectric with synthetic touch streams and records
 * in calls which refresh callback fires, in order. rows fills the list and runs pending
 * main-looper work, so the list is laid out before a pull. pull then sends one gesture and ends
 * any refresh it started.
 */
package com.evteren.prefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Which listener a finger pull on the real view calls, by mode and by the list's scroll position. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
	private Activity activity;
	private PullToRefreshListView ptr;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ptr = new PullToRefreshListView(activity, null);
		activity.setContentView(ptr);
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
	}

	private void rows(int n) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			items.add("row " + i);
		}
		ptr.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger from fromY to toY in ten moves, then the refresh (if any) completes. */
	private void pull(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Even steps: going from 50 to 400, each move advances 35px.
			float y = fromY + (toY - fromY) * i / 10;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Ends the refresh so the next pull starts from the idle state.
		ptr.onRefreshComplete();
	}

	@Test
	public void modeDecidesWhichPullRefreshes() {
		// Three rows fit on screen, so the list is at its start and at its end at once, and either
		// direction can refresh when the mode allows it.
		rows(3);
		pull(50, 400); // default mode pulls from the start only
		pull(400, 50);
		assertEquals(Arrays.asList("down"), calls);
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		pull(400, 50);
		pull(50, 400);
		assertEquals(Arrays.asList("down", "up", "down"), calls);
		ptr.setMode(PullToRefreshBase.Mode.DISABLED);
		pull(50, 400);
		pull(400, 50);
		// DISABLED adds nothing to the three calls recorded so far.
		assertEquals(3, calls.size());
	}

	@Test
	public void pullUpRefreshesOnlyAtTheEndOfTheList() {
		rows(100);
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		pull(400, 50); // scrolls the list instead
		assertEquals(0, calls.size());
		// Jumps to the last row; idling the looper lets the list settle there before the pull.
		ptr.getRefreshableView().setSelection(99);
		shadowOf(Looper.getMainLooper()).idle();
		pull(50, 400); // not at the top any more: scrolls back up
		assertEquals(0, calls.size());
		// Selected again because the previous pull scrolled the list back toward the top.
		ptr.getRefreshableView().setSelection(99);
		shadowOf(Looper.getMainLooper()).idle();
		pull(400, 50);
		assertEquals(Arrays.asList("up"), calls);
	}
}
