/*
 * Runs the start screens and the main screen's tabs under Robolectric, resetting the stub server
 * before each test. The first test swipes the welcome pager until StartActivity finishes. It then
 * relaunches with the intent that StartActivity asked for and times the splash around its 3 s
 * handoff to MainActivity. Another test leaves the splash before that delay. The tab test uses
 * shown to find the single visible fragment in the content container, and ends with back-press
 * handling on the home tab and on another tab.
 */
package com.midano.uek;

import static com.midano.uek.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.midano.uek.fragm.CategoryFragment;
import com.midano.uek.fragm.HomeFragment;
import com.midano.uek.fragm.PCenterFragment;
import com.midano.uek.fragm.ShopFragment;
import com.midano.uek.fragm.UekFragment;
import com.midano.uek.uiay.MainActivity;
import com.midano.ueklb.until.SharePManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J01 the start (welcome pager, splash, main screen) and J04 the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void server() {
		// Puts the shared store back to its seed data, so no test sees changes an earlier one
		// made.
		StubServer.fresh();
	}

	@Test
	public void firstLaunchWelcomePagesThenSplashThenMain() throws Exception {
		Activity aty = Robolectric.buildActivity(StartActivity.class).setup().get();
		View pager = aty.findViewById(R.id.kjviewpage);
		// Each pass is one right-to-left swipe from 90% to 10% of the pager's width at mid height.
		// There are at most 10 passes, and the loop ends as soon as the last page finishes the
		// activity.
		for (int i = 0; i < 10 && !aty.isFinishing(); i++) {
			long down = SystemClock.uptimeMillis();
			int w = pager.getWidth(), y = pager.getHeight() / 2;
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
			// While the pager is still open, the assertion expects started(null) to report
			// nothing.
			assertNull(aty.isFinishing() ? null : started(null));
		}
		assertTrue(aty.isFinishing());
		// The default is true, so the check fails if the flag was never written.
		assertFalse(new SharePManager(aty).getBoolean("isFirst", true));
		Intent again = started(StartActivity.class);

		// the later launch: the splash, then the main screen after 3 s
		Activity splash = Robolectric.buildActivity(StartActivity.class, again).setup().get();
		assertNull(splash.findViewById(R.id.kjviewpage));
		// At 2900 ms the 3 s delay has not run out, so nothing may be started yet. The next 200 ms
		// bring the total to 3100 ms, past the delay.
		pass(2900);
		assertNull(started(null));
		pass(200);
		assertTrue(splash.isFinishing());
		started(MainActivity.class);
	}

	@Test
	public void splashLeftEarlyOpensNothing() throws Exception {
		new SharePManager(app()).putBoolean("isFirst", false);
		// The splash is paused, stopped and destroyed before its 3 s are up. The wait of 3500 ms
		// then shows that no delayed start fires afterwards.
		Robolectric.buildActivity(StartActivity.class).setup().pause().stop().destroy();
		pass(3500);
		assertNull(started(null));
	}

	/**
	 * Returns the only unhidden fragment in fmlt_content, or null if there is none. A second
	 * visible fragment fails assertNull.
	 */
	private static Fragment shown(MainActivity aty) {
		Fragment shown = null;
		for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.fmlt_content && !f.isHidden()) {
				assertNull(shown);
				shown = f;
			}
		}
		return shown;
	}

	@Test
	public void eachTabShowsItsOwnFragmentAgainAndBackExits() throws Exception {
		MainActivity aty = Robolectric.buildActivity(MainActivity.class).setup().get();
		pass(500);
		assertSame(HomeFragment.class, shown(aty).getClass());
		int[] tabs = {R.id.rabt1, R.id.rabt2, R.id.rabt3, R.id.rabt4, R.id.rabt5};
		Class<?>[] fragms = {HomeFragment.class, CategoryFragment.class, ShopFragment.class, UekFragment.class,
				PCenterFragment.class};
		Fragment[] first = new Fragment[5];
		// Goes over the tabs twice, last to first. In the second round each tab must show the same
		// fragment instance as in the first.
		for (int round = 0; round < 2; round++) {
			for (int i = 4; i >= 0; i--) {
				aty.findViewById(tabs[i]).performClick();
				pass(100);
				Fragment f = shown(aty);
				assertSame(fragms[i], f.getClass());
				assertTrue(f.getView().isShown());
				if (round == 1) {
					assertSame(first[i], f);
				}
				first[i] = f;
			}
		}
		// Home tab: back goes back in the page's history; another tab: back exits
		WebView web = web(aty);
		// Two history entries, so one back press should return to the first page and keep the
		// activity open.
		shadowOf(web).pushEntryToHistory("http://shop.example/app/index.html");
		shadowOf(web).pushEntryToHistory("http://shop.example/app/lvindex.html");
		aty.onBackPressed();
		assertFalse(aty.isFinishing());
		assertEquals("http://shop.example/app/index.html", web.getUrl());
		// On a tab other than Home, a single back press finishes the activity.
		aty.findViewById(R.id.rabt2).performClick();
		pass(100);
		aty.onBackPressed();
		assertTrue(aty.isFinishing());
	}
}
