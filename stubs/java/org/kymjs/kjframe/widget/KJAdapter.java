// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * List adapter over the caller's own collection; each row is filled by convert.
 */
public abstract class KJAdapter<T> extends BaseAdapter {
	protected Collection<T> mDatas;
	protected Context mCxt;
	private final int itemLayoutId;

	public KJAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
		this.mDatas = mDatas;
		this.mCxt = view.getContext();
		this.itemLayoutId = itemLayoutId;
	}

	public void convert(AdapterHolder helper, T item, boolean isScrolling) {
	}

	public void convert(AdapterHolder helper, T item, boolean isScrolling, int position) {
		convert(helper, item, isScrolling);
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		if (mDatas instanceof List) {
			return ((List<T>) mDatas).get(position);
		}
		Iterator<T> it = mDatas.iterator();
		for (int i = 0; i < position; i++) {
			it.next();
		}
		return it.next();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterHolder holder;
		if (convertView == null || !(convertView.getTag() instanceof AdapterHolder)) {
			holder = new AdapterHolder(LayoutInflater.from(mCxt).inflate(itemLayoutId, parent, false));
		} else {
			holder = (AdapterHolder) convertView.getTag();
		}
		// Passes false for isScrolling every time, as this stub sets no scroll listener; KJFrame's
		// adapter follows the list's scroll state and passes whether it is scrolling.
		convert(holder, getItem(position), false, position);
		return holder.convertView;
	}
}
