/*
 * Wraps one SharedPreferences file, either the default sysData file or a named one, opened in
 * private mode. Writes go through an editor and commit on every call; reads return the stored
 * value or the given default.
 */
package com.midano.ueklb.until;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePManager {
	private SharedPreferences mSharedP;
	/**
	 * 默认的配置文件名称
	 */
	public final static String DEFAULT_FILE_NAME = "sysData";

	/**
	 * 带参数的构造函数，仅初始化一个SharedPreference。
	 * 
	 * @param context
	 *            上下文
	 */
	public SharePManager(Context context) {
		mSharedP = context.getSharedPreferences(DEFAULT_FILE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 带参数的构造函数，初始化所有类成员属性。
	 * 
	 * @param context
	 *            上下文
	 * @param settingName
	 *            配置文件名称
	 */
	public SharePManager(Context context, String settingName) {
		// A null name falls back to the default file; in a new object mSharedP is always null
		// here, so that branch always runs.
		if (settingName != null)
			mSharedP = context.getSharedPreferences(settingName,
					Context.MODE_PRIVATE);
		else if (mSharedP == null)
			mSharedP = context.getSharedPreferences(DEFAULT_FILE_NAME,
					Context.MODE_PRIVATE);
	}

	/**
	 * 默认数据保存的key值
	 *
	 */
	public static final class SPMKey {
	}

	/**
	 * 设置参数
	 * @param key
	 *            名称
	 * @param obj
	 *            参数
	 */
	public void setParam(String key, Object obj) {
		// The value's simple class name picks the typed put; null or any other type, such as
		// Double, writes nothing, yet commit still runs.
		String type = obj != null ? obj.getClass().getSimpleName() : null;
		SharedPreferences.Editor editor = mSharedP.edit();

		if ("String".equals(type)) {
			editor.putString(key, (String) obj);
		} else if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) obj);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) obj);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) obj);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) obj);
		}
		// commit writes synchronously and returns a success flag that is ignored here.
		editor.commit();
	}

	/**
	 * 获取参数
	 * @param key
	 *            名称
	 * @param defaultObject
	 *            默认值
	 */
	public Object getParam(String key, Object defaultObject) {
		// The default value's class picks the typed read, and a null default returns null without
		// reading. If the stored value has another type, SharedPreferences throws
		// ClassCastException.
		String type = defaultObject != null ? defaultObject.getClass()
				.getSimpleName() : null;

		if ("String".equals(type)) {
			return mSharedP.getString(key, (String) defaultObject);
		} else if ("Integer".equals(type)) {
			return mSharedP.getInt(key, (Integer) defaultObject);
		} else if ("Boolean".equals(type)) {
			return mSharedP.getBoolean(key, (Boolean) defaultObject);
		} else if ("Float".equals(type)) {
			return mSharedP.getFloat(key, (Float) defaultObject);
		} else if ("Long".equals(type)) {
			return mSharedP.getLong(key, (Long) defaultObject);
		}
		return null;
	}

	/**
	 * 从配置文件中删除一个string值。
	 * 
	 * @param key
	 *            键
	 */
	public void removeString(String key) {
		// Removes the key whatever type its value has, not only strings.
		mSharedP.edit().remove(key).commit();
	}

	/**
	 * 清空配置
	 */
	public void clear() {
		// Removes every key in this file only.
		mSharedP.edit().clear().commit();
	}

	/**
	 * 获取SharedPreferences
	 * 
	 * @return SharedPreferences
	 */
	public SharedPreferences getShareP() {
		return mSharedP;
	}

	/**
	 * 从配置文件中获取一个string值。
	 *
	 * @param key
	 *            键
	 * @return String
	 */
	public String getString(String key) {
		// Returns null when the key is absent.
		return mSharedP.getString(key, null);
	}

	public String getString(String key, String defValue) {
		return mSharedP.getString(key, defValue);
	}

	/**
	 * 从配置文件中获取一个int值。
	 * 
	 * @param key
	 */
	public int getInt(String key) {
		// Absent keys read as 0.
		return mSharedP.getInt(key, 0);
	}

	/**
	 * 从配置文件中获取一个int值。
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public int getInt(String key, int defValue) {
		return mSharedP.getInt(key, defValue);
	}

	public long getLong(String key) {
		// Absent keys read as 0L.
		return mSharedP.getLong(key, 0);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mSharedP.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		// Each put opens its own editor and commits at once, so a burst of puts means one disk
		// write each.
		mSharedP.edit().putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		mSharedP.edit().putInt(key, value).commit();
	}

	public void putBoolean(String key, Boolean value) {
		mSharedP.edit().putBoolean(key, value).commit();
	}

	public void putLong(String key, long value) {
		mSharedP.edit().putLong(key, value).commit();
	}
}
