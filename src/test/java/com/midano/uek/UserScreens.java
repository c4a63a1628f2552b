package com.midano.uek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midano.stub.UekServer;
import com.midano.stub.UekStore;
import com.midano.uek.uiay.LoginActivity;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.ueklb.base.BaseApplication;
import com.midano.ueklb.dialog.BaseDialog;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account, address and referral job tests share: the backend stand-in at its seed data, screens
 * started from the Intents the app sends, and the main looper run until the worker threads' answers arrive.
 * A tall screen shows every row of the lists.
 */
@Config(qualifiers = "h1600dp")
abstract class UserScreens {

	interface Check {
		boolean done();
	}

	@Before
	public void standIn() {
		StubServer.fresh();
	}

	static UekStore store() {
		return UekServer.store();
	}

	static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (and its clock) while the worker threads work, until the check holds. */
	static void until(Check check) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (check.done()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("the screen did not get there in time");
	}

	static void awaitToast(final String text) {
		until(new Check() {
			public boolean done() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void awaitFinish(final Activity a) {
		until(new Check() {
			public boolean done() {
				return a.isFinishing();
			}
		});
	}

	static void awaitText(final View root, final int id, final String text) {
		until(new Check() {
			public boolean done() {
				return text.equals(text(root, id));
			}
		});
	}

	/** Waits for the list to hold n rows, laid out. */
	static ListView awaitRows(final View root, final int n) {
		final ListView lv = list(root);
		until(new Check() {
			public boolean done() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == n && lv.getChildCount() >= n;
			}
		});
		return lv;
	}

	static ListView list(View root) {
		return ((com.evteren.prefresh.PullToRefreshListView) root.findViewById(R.id.ptrv_list)).getRefreshableView();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen the app asked for, checked to be of that class (if one is given). */
	static Intent next(Class<?> cls) {
		Intent i = shadowOf(app()).getNextStartedActivity();
		if (cls != null) {
			assertEquals(cls.getName(), i.getComponent().getClassName());
		}
		return i;
	}

	static <T extends Activity> T startNext(Class<T> cls) {
		return start(cls, next(cls));
	}

	/** SimpleFragmActivity as the app opens it, with its fragment's views made. */
	static SimpleFragmActivity fragm(Intent intent) {
		final SimpleFragmActivity a = start(SimpleFragmActivity.class, intent);
		until(new Check() {
			public boolean done() {
				return fragment(a, Fragment.class) != null && fragment(a, Fragment.class).getView() != null;
			}
		});
		return a;
	}

	static Intent key(int fgmConstKey) {
		return new Intent(app(), SimpleFragmActivity.class).putExtra("FgmConstKey", fgmConstKey);
	}

	@SuppressWarnings("unchecked")
	static <T> T fragment(FragmentActivity a, Class<T> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}

	static View view(FragmentActivity a, Class<?> cls) {
		return ((Fragment) fragment(a, cls)).getView();
	}

	/** Logs in on the login screen with its pre-filled account, as the user does. */
	static void login() {
		login(null, null);
	}

	static void login(String user, String pwd) {
		LoginActivity a = start(LoginActivity.class, null);
		View v = a.getWindow().getDecorView();
		if (user != null) {
			((TextView) v.findViewById(R.id.medt_name)).setText(user);
			((TextView) v.findViewById(R.id.medt_pwd)).setText(pwd);
		}
		click(v, R.id.btn_login);
		awaitFinish(a);
	}

	/** Answers the login screen that host opened for a result by logging in there. */
	static void loginFor(Activity host) {
		Intent i = next(LoginActivity.class);
		LoginActivity a = start(LoginActivity.class, i);
		click(a.getWindow().getDecorView(), R.id.btn_login);
		awaitFinish(a);
		shadowOf(host).receiveResult(i, shadowOf(a).getResultCode(), null);
	}

	/** The BaseDialog showing now. */
	static BaseDialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof BaseDialog && shown.get(i).isShowing()) {
				return (BaseDialog) shown.get(i);
			}
		}
		return null;
	}

	/** One call to the backend stand-in as another of the user's devices would make it. */
	static String call(String code, String json) {
		return store().service(code, json, "http://127.0.0.1");
	}
}
