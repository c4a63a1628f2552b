// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.utils;

import android.util.Log;

public class KJLoger {

	public static void debug(String msg) {
		Log.d("debug", String.valueOf(msg));
	}
}
