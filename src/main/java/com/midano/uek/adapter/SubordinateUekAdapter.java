/*
 * Binds each UserReferee to one row: an avatar loaded from rUrl plus getHimgurl, the nickname in
 * tv1 and getCtime in tv2.
 */
package com.midano.uek.adapter;

import android.widget.AbsListView;

import com.midano.uek.R;
import com.midano.ueklb.entity.data.UserReferee;
import com.midano.ueklb.until.ImageLoader;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class SubordinateUekAdapter extends KJAdapter {

	private String rUrl = "";
	
	/**
	 * This is read on every convert, so rows bound before the call use the picture path without a
	 * prefix.
	 */
	public void setUrl(String url){
		rUrl = url;
	}
	
	public SubordinateUekAdapter(AbsListView view, Collection mDatas,
			int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, Object item, boolean isScrolling,
			int position) {
		UserReferee referee = (UserReferee) item;
		ImageLoader.display(helper.getView(R.id.imgv_head), rUrl +referee.getHimgurl());
		helper.setText(R.id.tv1, referee.getNname());
		helper.setText(R.id.tv2, referee.getCtime());
	}

}
