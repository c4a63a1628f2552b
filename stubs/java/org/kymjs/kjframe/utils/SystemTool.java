// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class SystemTool {

	/**
	 * Hands the APK file to the package installer.
	 */
	public static void installApk(Context cxt, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		if (!(cxt instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		cxt.startActivity(intent);
	}

	public static void hideKeyBoard(Activity aty) {
		View focus = aty.getCurrentFocus();
		if (focus == null) {
			focus = aty.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
}
