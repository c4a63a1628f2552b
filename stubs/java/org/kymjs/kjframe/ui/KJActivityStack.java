// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities of the KJFrame bases, in the order they were created.
 */
public class KJActivityStack {
	private static final KJActivityStack instance = new KJActivityStack();
	private final List<Activity> stack = new ArrayList<Activity>();

	public static KJActivityStack create() {
		return instance;
	}

	public synchronized void addActivity(Activity aty) {
		stack.add(aty);
	}

	public synchronized void finishActivity(Activity aty) {
		stack.remove(aty);
	}

	public synchronized Activity topActivity() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public void finishAllActivity() {
		List<Activity> all;
		synchronized (this) {
			all = new ArrayList<Activity>(stack);
		}
		for (Activity aty : all) {
			aty.finish();
		}
	}
}
