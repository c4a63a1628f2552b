package com.midano.uek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evteren.prefresh.PullToRefreshBase;
import com.evteren.prefresh.PullToRefreshListView;
import com.evteren.prefresh.PullToRefreshWebView;
import com.google.gson.Gson;
import com.midano.stub.UekServer;
import com.midano.stub.UekStore;
import com.midano.uek.uiay.LoginActivity;
import com.midano.uek.uiay.MainActivity;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.ueklb.base.BaseApplication;
import com.midano.ueklb.dialog.BaseDialog;
import com.midano.ueklb.entity.data.UserInfo;
import com.midano.ueklb.until.JsonUtils;
import com.midano.ueklb.until.SharePManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the job tests share: what a user does on the screens, the app run until its answers are in, the stand-in state. */
final class JobSteps {

	private JobSteps() {
	}

	interface Check {
		boolean done();
	}

	static UekStore store() {
		return UekServer.store();
	}

	static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/** Signed in as LoginActivity leaves it. */
	static void loggedIn(String uid, String uname) {
		UserInfo u = new UserInfo();
		u.setUid(uid);
		u.setUname(uname);
		u.setToken("t");
		app().uinfo = u;
	}

	/** A login saved by an earlier run, read back as the app starts (J02). */
	static void signedIn() {
		UserInfo u = new UserInfo();
		u.setUid("10001");
		u.setUname("13000000000");
		new SharePManager(app()).putString("LOGINMESG", JsonUtils.toJson(u));
		app().onCreate();
	}

	/** Logs in on the login screen with the stand-in's seed account, typed as the user does. */
	static void login() {
		login("13000000000", "YOUR_PASSWORD");
	}

	static void login(String user, String pwd) {
		login(null, user, pwd);
	}

	private static LoginActivity login(Intent i, String user, String pwd) {
		LoginActivity a = open(LoginActivity.class, i);
		View v = a.getWindow().getDecorView();
		((TextView) v.findViewById(R.id.medt_name)).setText(user);
		((TextView) v.findViewById(R.id.medt_pwd)).setText(pwd);
		click(v, R.id.btn_login);
		awaitFinish(a);
		return a;
	}

	/** Answers the login screen that host opened for a result by logging in there. */
	static void loginFor(Activity host) {
		Intent i = started(LoginActivity.class);
		LoginActivity a = login(i, "13000000000", "YOUR_PASSWORD");
		shadowOf(host).receiveResult(i, shadowOf(a).getResultCode(), null);
	}

	/** One call to the backend stand-in as another of the user's devices would make it. */
	static String call(String code, String json) {
		return store().service(code, json, "http://127.0.0.1");
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> answer(String code, String json) {
		return new Gson().fromJson(call(code, json), Map.class);
	}

	/** A cart line of one piece, as the product page adds it. */
	static String cart(String uid, String pid) {
		return (String) answer("saveShopCart", "{loginFlag:'1',userId:'" + uid + "',productId:'" + pid + "',proNum:'1'}").get("cartId");
	}

	/** An order of user 10001 to pay, made from new cart lines. */
	static String order(String... pids) {
		String ids = "";
		for (String p : pids) {
			ids += cart("10001", p) + ",";
		}
		return (String) answer("createCashOrder", "{userId:'10001',userAddressId:'A1',applyType:'CASH',cartIds:'" + ids + "'}").get("orderId");
	}

	static String status(String oid) {
		for (Map<String, Object> o : store().orders("10001")) {
			if (oid.equals(o.get("orderId"))) {
				return (String) o.get("orderStatus");
			}
		}
		return null;
	}

	/**
	 * Runs the main looper (app time passing) until the app's worker threads have been done for 500 ms of its
	 * time, their answers in and short delays run.
	 */
	static void settle() {
		until(null);
	}

	/**
	 * Runs the main looper (and its clock) while the worker threads work, until the check holds within 20 s of app
	 * time (none: until settled).
	 */
	static void until(Check check) {
		int quiet = 0;
		for (int i = 0; i < (check == null ? 1000 : 400); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			quiet = busy() ? 0 : quiet + 1;
			if (check == null ? quiet >= 10 : check.done()) {
				return;
			}
			try {
				Thread.sleep(check == null ? 5 : 25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		if (check != null) {
			fail("the screen did not get there in time");
		}
	}

	// KJHttp, the framework's images and thread data, and the Alipay call run on plain threads, WxPay in an AsyncTask
	private static boolean busy() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey().getName().startsWith("Thread-")) {
				return true;
			}
			for (StackTraceElement f : e.getValue()) {
				if ("doInBackground".equals(f.getMethodName()) || f.getClassName().startsWith("org.kymjs.kjframe")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets ms of app time pass on the main looper, with the same real time for worker threads. */
	static void pass(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	static void awaitToast(final String text) {
		until(new Check() {
			public boolean done() {
				return text.equals(toast());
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
	static ListView awaitRows(View root, final int n) {
		final ListView lv = ((PullToRefreshListView) root.findViewById(R.id.ptrv_list)).getRefreshableView();
		until(new Check() {
			public boolean done() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == n && lv.getChildCount() >= n;
			}
		});
		return lv;
	}

	/** The shown views with this id under v, in layout order. */
	static List<View> views(View v, int id) {
		List<View> out = new ArrayList<View>();
		if (v.getId() == id && v.isShown()) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) v).getChildAt(i), id));
			}
		}
		return out;
	}

	/** The n-th shown view with this id (from the end when n < 0). */
	static View view(Activity a, int id, int n) {
		List<View> l = views(a.getWindow().getDecorView(), id);
		return l.get(n < 0 ? l.size() + n : n);
	}

	static String text(Activity a, int id, int n) {
		return String.valueOf(((TextView) view(a, id, n)).getText());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id, int n) {
		click(view(a, id, n));
	}

	static void click(View root, int id) {
		click(root.findViewById(id));
	}

	static void click(View v) {
		v.performClick();
		settle();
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

	/** Checks the message of the dialog showing and taps its 确认. */
	static void confirm(String msg) {
		View d = dialog().getWindow().getDecorView();
		assertEquals(msg, text(d, R.id.dialog_message));
		click(d, R.id.dialog_btn1);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static PopupWindow popup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	/** The next screen the app asked for, checked to be of class c (if one is given). */
	static Intent started(Class<?> c) {
		Intent i = shadowOf(app()).getNextStartedActivity();
		if (c != null) {
			assertEquals(c.getName(), i.getComponent().getClassName());
		}
		return i;
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		settle();
		return a;
	}

	/** The app from its launcher's end: MainActivity on its home tab. */
	static MainActivity main() {
		return open(MainActivity.class, null);
	}

	/** The screen the last tap asked for, started as Android would. */
	static Activity open() {
		Intent next = started(null);
		assertNotNull("no screen was opened", next);
		try {
			return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** SimpleFragmActivity as the app opens it, with its fragment's views made. */
	static SimpleFragmActivity fragm(Intent intent) {
		final SimpleFragmActivity a = open(SimpleFragmActivity.class, intent);
		until(new Check() {
			public boolean done() {
				return fragment(a, Fragment.class) != null && fragment(a, Fragment.class).getView() != null;
			}
		});
		return a;
	}

	static Intent key(int fgmConstKey) {
		return intent(SimpleFragmActivity.class, "FgmConstKey", fgmConstKey);
	}

	static int key(Intent i) {
		return i.getIntExtra("FgmConstKey", 0);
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

	/** An intent to c with string and int extras given as name, value pairs. */
	static Intent intent(Class<?> c, Object... kv) {
		Intent i = new Intent(app(), c);
		for (int k = 0; k < kv.length; k += 2) {
			if (kv[k + 1] instanceof Integer) {
				i.putExtra((String) kv[k], (Integer) kv[k + 1]);
			} else {
				i.putExtra((String) kv[k], (String) kv[k + 1]);
			}
		}
		return i;
	}

	/** The storefront's script calls the app through the page's JavaScript bridge. */
	static void js(WebView wv, String json) throws Exception {
		Object bridge = shadowOf(wv).getJavascriptInterface("UekViewEvent");
		Method m = bridge.getClass().getMethod("doMethByJs", String.class);
		m.setAccessible(true);
		m.invoke(bridge, json);
		settle();
	}

	/** The WebView of a screen's pull-to-refresh page (on the main screen, the storefront). */
	static WebView web(Activity aty) {
		return ((PullToRefreshWebView) aty.findViewById(R.id.ptr_webview)).getRefreshableView();
	}

	static void bridge(Activity home, String dtype, String data) throws Exception {
		js(web(home), "{\"dtype\":" + dtype + ",\"data\":\"" + data.replace("\"", "\\\"") + "\"}");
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

	/** A reload by a pull down (tap null) or a tap, the server's answer held back while the user scrolls the list. */
	static void scrollWhileLoading(PullToRefreshBase<? extends AbsListView> pull, View tap) {
		synchronized (store()) {
			if (tap == null) {
				pull.setRefreshing();
			} else {
				tap.performClick();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			pull.getRefreshableView().scrollListBy(500);
		}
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
