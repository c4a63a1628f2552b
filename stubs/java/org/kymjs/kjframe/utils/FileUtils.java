// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Writes the bitmap as a PNG; false when it cannot be written.
	 */
	public static boolean bitmapToFile(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
