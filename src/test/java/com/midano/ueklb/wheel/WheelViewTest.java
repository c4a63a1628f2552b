/*
 * Builds a five-row WheelView in a bare activity with a text adapter, and records each old>new
 * index reported to the changing listener. drag sends a down, move and up touch from one y to
 * another. Rows are measured as the laid-out height divided by the five visible items.
 */
package com.midano.ueklb.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.midano.ueklb.wheel.adapter.AbstractWheelTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Dragging the wheel moves its current item and reports the old and new index. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private final List<String> changes = new ArrayList<String>();

	@Test
	public void turningTheWheelReportsOldAndNewIndex() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wheel = new WheelView(activity, null);
		wheel.setViewAdapter(new AbstractWheelTextAdapter(activity) {
			@Override
			public int getItemsCount() {
				return 5;
			}

			@Override
			protected CharSequence getItemText(int index) {
				return "item " + index;
			}
		});
		wheel.setVisibleItems(5);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		// Full width and wrapped height. Idling the looper lays the wheel out, so getHeight is no
		// longer 0.
		activity.setContentView(wheel, new ViewGroup.LayoutParams(-1, -2));
		shadowOf(Looper.getMainLooper()).idle();
		int item = wheel.getHeight() / 5;

		// Dragging from row 4 to row 2 moves up two rows, so the index goes 0 to 2. Then row 1 to
		// row 2 goes 2 to 1.
		drag(wheel, 4 * item, 2 * item); // up two rows
		drag(wheel, item, 2 * item); // down one row
		// A five-row drag down from index 1 would go below 0, so the wheel stops at 0 and reports
		// only 1>0.
		drag(wheel, 0, 5 * item); // down past the first row stops there
		assertEquals("[0>2, 2>1, 1>0]", changes.toString());
		assertEquals(0, wheel.getCurrentItem());
	}

	private void drag(WheelView wheel, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
	}
}
