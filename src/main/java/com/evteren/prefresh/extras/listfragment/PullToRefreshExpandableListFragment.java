/*
 * Supplies the expandable-list form of the generic pull-to-refresh list fragment. Its factory hook
 * builds a new PullToRefreshExpandableListView on the fragment's activity, and the inflater and
 * saved state go unused.
 */
package com.evteren.prefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.evteren.prefresh.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment extends
		PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {

	@Override
	protected PullToRefreshExpandableListView onCreatePullToRefreshListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshExpandableListView(getActivity());
	}

}
