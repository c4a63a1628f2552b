package com.midano.ueklb.intf;

import android.content.Context;
import android.view.View;

/**
 * Each order list row builds its own view; convertView is passed through so an existing view can
 * be reused.
 */
public interface I_OrderListItemContent {
	/**
	 * order list item 
	 * @param context
	 * @param convertView
	 * @return
	 */
	public View getView(Context context,View convertView);
}
