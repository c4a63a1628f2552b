/*
 * Fills item_withdraw_list rows from WithdrawRecord: the creation time converted by TimeUtil to
 * the yyyy-MM-dd pattern, getSname and getTname as plain text, and the amount after a ￥ sign.
 */
package com.midano.uek.adapter;

import android.widget.AbsListView;

import com.midano.uek.R;
import com.midano.ueklb.entity.data.WithdrawRecord;
import com.midano.ueklb.until.TimeUtil;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class WithdrawListAdapter extends KJAdapter {

	public WithdrawListAdapter(AbsListView view, Collection mDatas) {
		super(view, mDatas, R.layout.item_withdraw_list);
	}

	@Override
	public void convert(AdapterHolder helper, Object item, boolean isScrolling) {
		WithdrawRecord wRecord = (WithdrawRecord)item;
		helper.setText(R.id.tv1, TimeUtil.stringToString(wRecord.getCtime(),"yyyy-MM-dd"));
		helper.setText(R.id.tv2, wRecord.getSname());
		helper.setText(R.id.tv3, wRecord.getTname());
		helper.setText(R.id.tv4, "￥"+wRecord.getAmount());
	}

}
