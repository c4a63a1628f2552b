/*
 * Pull-to-refresh container for a ListView whose empty view sits in the wrapper with the list, so
 * an empty list can still be pulled. InternalListView sends any setEmptyView call back here; this
 * places the view and then sets it on the list through setEmptyViewInternal.
 */
package com.evteren.prefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evteren.prefresh.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalListView(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * 空视图放进可刷新视图的容器里，列表为空时代替列表显示，仍可下拉刷新
	 */
	public final void setEmptyView(View emptyView) {
		// A view still attached elsewhere is detached first, since addView refuses a view that
		// already has a parent.
		if (emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		getRefreshableViewWrapper().addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
	}

	/** 直接对列表设置空视图时也交给外层处理 */
	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Passing the call to the outer method avoids a loop: the outer method uses
			// setEmptyViewInternal, which reaches ListView's own setEmptyView.
			PullToRefreshListView.this.setEmptyView(emptyView);
		}
	}
}
