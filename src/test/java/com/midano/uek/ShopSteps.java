package com.midano.uek;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.midano.uek.uiay.MainActivity;
import com.midano.ueklb.base.BaseApplication;
import com.midano.ueklb.entity.data.UserInfo;
import com.midano.ueklb.until.JsonUtils;
import com.midano.ueklb.until.SharePManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the browse and product tests share: the app's start, its answers awaited, the screen a tap opened. */
final class ShopSteps {

	private ShopSteps() {
	}

	static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/** A login saved by an earlier run, read back as the app starts (J02). */
	static void signedIn() {
		UserInfo u = new UserInfo();
		u.setUid("10001");
		u.setUname("13000000000");
		new SharePManager(app()).putString("LOGINMESG", JsonUtils.toJson(u));
		app().onCreate();
	}

	/** The app from its launcher's end: MainActivity on its home tab. */
	static MainActivity main() {
		MainActivity aty = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return aty;
	}

	/** The screen the last tap asked for, started as Android would. */
	static Activity open() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was opened", next);
		try {
			Activity aty = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			settle();
			return aty;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void tap(View v) {
		v.performClick();
		settle();
	}

	/**
	 * Lets the app run until its framework's worker threads (HTTP, images, thread data) have been
	 * done for 500 ms of its time, their answers in and short delays run.
	 */
	static void settle() {
		int quiet = 0;
		for (int i = 0; i < 1000 && quiet < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			quiet = busy() ? 0 : quiet + 1;
			if (quiet == 0) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	private static boolean busy() {
		for (StackTraceElement[] st : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : st) {
				if (e.getClassName().startsWith("org.kymjs.kjframe")) {
					return true;
				}
			}
		}
		return false;
	}

	/** The storefront's script calls the app through the page's JavaScript bridge. */
	static void js(WebView wv, String json) throws Exception {
		Object bridge = shadowOf(wv).getJavascriptInterface("UekViewEvent");
		Method m = bridge.getClass().getMethod("doMethByJs", String.class);
		m.setAccessible(true);
		m.invoke(bridge, json);
		settle();
	}

	/** A finger drag on v, down (dy &gt; 0) from its top or up from its bottom, as a pull on a list. */
	static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = dy > 0 ? 5 : v.getHeight() - 5;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
		settle();
	}

	/** The texts of each row of a list or grid, as its adapter draws them. */
	static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(texts(list.getAdapter().getView(i, null, (ViewGroup) list)).trim().replace('\n', '|'));
		}
		return out;
	}

	/** Every text shown under v, one line each, for assertions on what the user sees. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView) {
				sb.append(((TextView) v).getText()).append('\n');
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					sb.append(texts(((ViewGroup) v).getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}
}
