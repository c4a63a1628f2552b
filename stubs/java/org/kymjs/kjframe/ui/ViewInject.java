// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts without a context (the application's is used), shown on the main thread, and the
 * progress dialog.
 */
public class ViewInject {

	public static void toast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void longToast(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	private static void show(final String msg, final int duration) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Context cxt = ActivityThread.currentApplication();
				if (cxt != null) {
					Toast.makeText(cxt, msg, duration).show();
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	public static ProgressDialog getprogress(Activity aty, String msg, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(aty);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
