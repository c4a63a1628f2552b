// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.utils;

import android.content.Context;

/**
 * Sizes in pixels.
 */
public class DensityUtils {

	public static int dip2px(Context cxt, float dp) {
		return (int) (dp * cxt.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenW(Context cxt) {
		return cxt.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context cxt) {
		return cxt.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getDialogW(Context cxt) {
		return getScreenW(cxt);
	}
}
