/*
 * Works out the app's folders on external storage once, when the class loads, and creates the log
 * and image folders.
 */
package com.midano.ueklb.until;

import android.os.Environment;

import java.io.File;

/**
 * 类描述：应用在存储卡上的目录，类加载时创建
 */
public class UekLog {
	/**
	 * 应用根目录，以/结尾
	 */
	public static final String ROOTPATH = getExternalStorePath() + "/uek/";
	/**
	 * 崩溃日志目录
	 */
	public static final String LOGPATH = ROOTPATH + "log/";
	/**
	 * 图片目录
	 */
	public static final String IMGPATH = ROOTPATH + "img/";

	static {
		// Static fields are set in order before this block runs, so both paths are ready here. A
		// failed mkdirs is ignored.
		new File(LOGPATH).mkdirs();
		new File(IMGPATH).mkdirs();
	}

	/**
	 * @return 存储卡根目录，不以/结尾
	 */
	public static String getExternalStorePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
