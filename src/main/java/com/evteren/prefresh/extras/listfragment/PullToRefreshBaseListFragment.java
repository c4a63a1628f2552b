package com.evteren.prefresh.extras.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evteren.prefresh.PullToRefreshBase;

/**
 * ListFragment whose list is replaced by the pull-to-refresh view that the subclass creates. Its
 * inner list takes the id android.R.id.list, so the ListFragment methods work on it.
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>> extends
		ListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		View list = layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) list.getParent();
		int index = parent.indexOfChild(list);
		parent.removeViewAt(index);
		T ptrView = onCreatePullToRefreshListView(inflater, savedInstanceState);
		ptrView.getRefreshableView().setId(android.R.id.list);
		parent.addView(ptrView, index, list.getLayoutParams());
		return layout;
	}

	protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
