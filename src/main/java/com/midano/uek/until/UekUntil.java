/*
 * Two helpers: the app's version name from the package manager, and a byte count shown as KB or
 * MB.
 */
package com.midano.uek.until;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.DecimalFormat;

/**
 * 系统工具
 */
public class UekUntil {

	/**
	 * 当前应用的版本名称 (versionName)
	 */
	public static String getSystemVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// The caller gets an empty string when the package lookup fails.
			return "";
		}
	}

	/**
	 * 字节数转为 KB / MB 显示，如 1536 为 "1.50KB"
	 */
	public static String bytes2kb(long bytes) {
		DecimalFormat format = new DecimalFormat("0.00");
		// Counts from 1048576 up are shown in MB, e.g. 1572864 gives 1.50MB; smaller counts,
		// including 0, give KB such as 0.00KB.
		if (bytes >= 1024 * 1024) {
			return format.format(bytes / 1024.0 / 1024.0) + "MB";
		}
		return format.format(bytes / 1024.0) + "KB";
	}
}
