/*
 * Turns an image picker Uri into a file path. KitKat document URIs are resolved by their provider,
 * content URIs by a query on the _data column, and file URIs by their path. Any other case returns
 * null.
 */
package com.midano.ueklb.until;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 类描述：把相册选图返回的Uri转为文件路径
 */
public class PhotographPath {

	public static String getPath(Context context, Uri uri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			// A document id has the form type:rest. For example, primary:DCIM/a.jpg splits into
			// primary and DCIM/a.jpg.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// Joins the storage root and the part after the colon. The example above gives the
				// root path, then /DCIM/a.jpg. The volume name before the colon is not used.
				return UekLog.getExternalStorePath() + "/" + split[1];
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				// The id of a download document is a number, appended to the public downloads URI
				// and looked up there.
				return getDataColumn(context, ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.valueOf(split[0])), null, null);
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// Images by default; a type of video or audio switches to that media table. The
				// part after the colon is then matched against _id.
				Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Reached for a document Uri from another provider, or for a scheme other than content or
		// file.
		return null;
	}

	/**
	 * Reads the _data column of the first matching row, or returns null when nothing matches.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "_data" },
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			}
		} finally {
			// The finally block closes the cursor on every path, including the early return.
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}
