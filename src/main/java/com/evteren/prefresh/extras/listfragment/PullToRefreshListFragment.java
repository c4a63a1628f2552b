/*
 * Binds the generic pull-to-refresh list fragment to a plain PullToRefreshListView, which the hook
 * builds from the fragment's activity each time it is called.
 */
package com.evteren.prefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.evteren.prefresh.PullToRefreshListView;

public class PullToRefreshListFragment extends
		PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}

}
