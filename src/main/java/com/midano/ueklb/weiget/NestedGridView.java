/*
 * Grid that measures to the height of all its rows, so an enclosing scroller does the scrolling.
 */
package com.midano.ueklb.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在列表或滚动视图里的 GridView：高度撑开到全部行，不自己滚动
 */
public class NestedGridView extends GridView {

	public NestedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 still fits in MeasureSpec's size bits, and an AT_MOST bound that
		// large lets GridView measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
