/*
 * Inherits NestedGridView's full-height measuring unchanged; only the type differs.
 */
package com.midano.ueklb.weiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商品详情里的推荐商品表格，放在滚动视图中
 */
public class PrdtInfoRecmGridView extends NestedGridView {

	public PrdtInfoRecmGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
