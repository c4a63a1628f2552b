package com.midano.uek.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.midano.ueklb.intf.I_OrderListItemContent;

import java.util.List;

/**
 * Order list: one flat list of top, middle and bottom rows. Each row builds and keeps its own view;
 * the caller's list is kept and changed in place.
 */
public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private List<I_OrderListItemContent> items;

	public OrderListAdapter(Context context, List<I_OrderListItemContent> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return items.get(position).getView(context, convertView);
	}
}
