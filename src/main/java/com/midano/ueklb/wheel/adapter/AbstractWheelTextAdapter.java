/*
 * Supplies the wheel's row count and row texts. getItem wraps the subclass's getItemText and turns
 * null into an empty string, so WheelView can always take the text's length.
 */
package com.midano.ueklb.wheel.adapter;

import android.content.Context;

/**
 * 滚轮的文字适配器：子类给出项数和每一项的文字
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/**
	 * 滚轮要画的第 index 项文字，没有文字时为空串
	 */
	public CharSequence getItem(int index) {
		CharSequence text = getItemText(index);
		return text == null ? "" : text;
	}
}
