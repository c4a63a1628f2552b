/*
 * Binds RefereeRtnCash records to rows: nickname in tv1, time in tv2, the amount with a leading
 * "+" in tv4, and a settlement label in tv3 with a matching background.
 */
package com.midano.uek.adapter;

import android.graphics.Color;
import android.widget.AbsListView;

import com.midano.uek.R;
import com.midano.ueklb.entity.data.RefereeRtnCash;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class UekBonusAdapter extends KJAdapter {

	public UekBonusAdapter(AbsListView view, Collection mDatas, int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, Object item, boolean isScrolling,
			int position) {
		RefereeRtnCash referee = (RefereeRtnCash) item;
		helper.setText(R.id.tv1, referee.getNname());
		helper.setText(R.id.tv2, referee.getCtime());
		helper.setText(R.id.tv4,  "+"+referee.getRamount());
		// Only status FXDJ gives 未结算 on grey, and any other status, null included, gives 已结算 on
		// orange. Both branches set text and colour, so recycled rows never carry over the old
		// look.
		if("FXDJ".equals(referee.getStatus())){
			helper.setText(R.id.tv3, "未结算");
			helper.getView(R.id.tv3).setBackgroundColor(Color.parseColor("#9F9F9F"));
		}else {
			helper.setText(R.id.tv3, "已结算");
			helper.getView(R.id.tv3).setBackgroundColor(Color.parseColor("#F3A93A"));
		}
	}

}
