package com.midano.uek;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midano.uek.uiay.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static com.midano.uek.JobSteps.pass;
import static com.midano.uek.JobSteps.started;

/**
 * The start command: the app under its host, Robolectric, against the backend stand-in. It launches
 * StartActivity and starts each activity the app asks for, until MainActivity's home tab; on the
 * welcome pager it swipes like a user. Each screen's view tree is printed and drawn to
 * target/screens/. Not a test: surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	private int shots;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(LaunchApp.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		StubServer.fresh();
		ActivityController<? extends Activity> ctl = Robolectric.buildActivity(StartActivity.class).setup();
		while (true) {
			Activity aty = ctl.get();
			pass(1500);
			screen(aty);
			if (aty instanceof MainActivity) {
				return;
			}
			Intent next = null;
			for (int i = 0; i < 100 && next == null; i++) {
				View pager = aty.findViewById(R.id.kjviewpage);
				if (pager != null && !aty.isFinishing()) {
					swipe(pager);
					pass(500);
					if (!aty.isFinishing()) {
						screen(aty);
					}
				} else {
					pass(100);
				}
				next = started(null);
			}
			if (next == null) {
				throw new IllegalStateException(aty.getClass().getName() + " opened nothing");
			}
			if (aty.isFinishing()) {
				ctl.pause().stop().destroy();
			}
			ctl = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		}
	}

	/** A quick right-to-left drag across the view. */
	private static void swipe(View v) {
		long down = SystemClock.uptimeMillis();
		int w = v.getWidth(), y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
	}

	private void screen(Activity aty) throws Exception {
		View root = aty.getWindow().getDecorView();
		String name = ++shots + "-" + aty.getClass().getSimpleName();
		System.out.println("== screen " + name);
		print(root, "");
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + file);
	}

	private static void print(View v, String indent) {
		String line = indent + v.getClass().getName();
		if (v.getId() != View.NO_ID) {
			// a resource id has its package in the top byte; ids set in code are plain numbers
			line += " #" + (v.getId() >>> 24 != 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getId());
		}
		if (v instanceof TextView) {
			line += " \"" + ((TextView) v).getText() + "\"";
		}
		System.out.println(line);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
