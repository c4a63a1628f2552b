/*
 * Measures and empties storage folders for the cache screen. Both public methods walk the tree
 * recursively through listFiles.
 */
package com.midano.ueklb.until;

import android.content.Context;

import java.io.File;

/**
 * 类描述：缓存大小统计与清除
 */
public class DataCleanManager {

	/**
	 * @return 各目录下文件的总大小（字节）
	 */
	public static long getFolderSizeByPath(String... paths) {
		long size = 0;
		for (String path : paths) {
			size += getFolderSize(new File(path));
		}
		return size;
	}

	/**
	 * 清除应用内部缓存和各目录下的文件，目录本身保留
	 */
	public static void cleanApplicationData(Context context, String... paths) {
		// Removes only what is inside the app cache directory and each given path; the directories
		// themselves stay.
		deleteFilesIn(context.getCacheDir());
		for (String path : paths) {
			deleteFilesIn(new File(path));
		}
	}

	private static long getFolderSize(File file) {
		File[] files = file.listFiles();
		// listFiles returns null for a plain file or an unreadable path, so a file adds its length
		// and anything else adds 0.
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	private static void deleteFilesIn(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Empties each child first, because File.delete fails on a directory that still
				// has entries.
				deleteFilesIn(f);
				f.delete();
			}
		}
	}
}
