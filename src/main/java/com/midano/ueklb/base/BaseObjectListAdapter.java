/*
 * Base for adapters over lists of MEntity. It gives the count, the item and the id from the
 * caller's list and leaves getView to subclasses, which draw rows with mContext, mInflater and
 * mDatas.
 */
package com.midano.ueklb.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.midano.ueklb.entity.MEntity;

import java.util.List;

/**
 * 类描述：列表适配器基类，持有调用者的数据列表，数据变化后调用notifyDataSetChanged即可
 */
public abstract class BaseObjectListAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<? extends MEntity> mDatas;

	public BaseObjectListAdapter(Context context, List<? extends MEntity> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item that moves to another row.
		return position;
	}
}
