package com.midano.ueklb.wheel;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel    当前项改变了的滚轮
	 * @param oldValue 原来的索引
	 * @param newValue 新的索引
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
