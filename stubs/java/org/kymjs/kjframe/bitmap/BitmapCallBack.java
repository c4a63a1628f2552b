// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.bitmap;

import android.graphics.Bitmap;

/**
 * Called on the main thread once a loaded image has been set on its view.
 */
public class BitmapCallBack {

	public void onSuccess(Bitmap bitmap) {
	}
}
