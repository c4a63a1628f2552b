package com.midano.uek;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midano.stub.UekServer;
import com.midano.ueklb.base.BaseApplication;
import com.midano.ueklb.entity.data.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the screens of the cart and order jobs, and the stand-in state they read. */
final class JobSteps {

	private JobSteps() {
	}

	/** Signed in as LoginActivity leaves it. */
	static void login(String uid, String uname) {
		UserInfo u = new UserInfo();
		u.setUid(uid);
		u.setUname(uname);
		u.setToken("t");
		((BaseApplication) RuntimeEnvironment.getApplication()).uinfo = u;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> call(String code, String json) {
		return new Gson().fromJson(UekServer.store().service(code, json, "http://127.0.0.1"), Map.class);
	}

	/** A cart line of one piece, as the product page adds it. */
	static String cart(String uid, String pid) {
		return (String) call("saveShopCart", "{loginFlag:'1',userId:'" + uid + "',productId:'" + pid + "',proNum:'1'}").get("cartId");
	}

	/** An order of user 10001 to pay, made from new cart lines. */
	static String order(String... pids) {
		String ids = "";
		for (String p : pids) {
			ids += cart("10001", p) + ",";
		}
		return (String) call("createCashOrder", "{userId:'10001',userAddressId:'A1',applyType:'CASH',cartIds:'" + ids + "'}").get("orderId");
	}

	static String status(String oid) {
		for (Map<String, Object> o : UekServer.store().orders("10001")) {
			if (oid.equals(o.get("orderId"))) {
				return (String) o.get("orderStatus");
			}
		}
		return null;
	}

	/** Runs the main looper (app time passing) until the worker threads' answers have all arrived. */
	static void settle() {
		int calm = 0;
		for (int i = 0; i < 400 && calm < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			calm = i < 8 || busy() ? 0 : calm + 1;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	// KJHttp and the Alipay call run on plain threads, WxPay in an AsyncTask
	private static boolean busy() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey().getName().startsWith("Thread-")) {
				return true;
			}
			for (StackTraceElement f : e.getValue()) {
				if ("doInBackground".equals(f.getMethodName())) {
					return true;
				}
			}
		}
		return false;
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

	static void click(Activity a, int id, int n) {
		click(view(a, id, n));
	}

	static void click(View v) {
		v.performClick();
		settle();
	}

	/** Checks the message of the dialog on top and taps its 确认. */
	static void confirm(String msg) {
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(msg, ((TextView) views(d, com.midano.ueklb.R.id.dialog_message).get(0)).getText().toString());
		click(views(d, com.midano.ueklb.R.id.dialog_btn1).get(0));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen a started, checked to be of class c. */
	static Intent started(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		settle();
		return a;
	}

	/** An intent to c with string and int extras given as name, value pairs. */
	static Intent intent(Class<?> c, Object... kv) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < kv.length; k += 2) {
			if (kv[k + 1] instanceof Integer) {
				i.putExtra((String) kv[k], (Integer) kv[k + 1]);
			} else {
				i.putExtra((String) kv[k], (String) kv[k + 1]);
			}
		}
		return i;
	}
}
