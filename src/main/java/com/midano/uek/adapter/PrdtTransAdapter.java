/*
 * Binds product transaction rows: each row shows a user's avatar, nickname and date. It uses the
 * same footer scheme as the review list: while isAll is false, only the last row shows
 * lyt_prdtinfo and gets the click listener. With isAll true, no row shows it.
 */
package com.midano.uek.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.midano.uek.R;
import com.midano.ueklb.entity.data.PrdtTrans;
import com.midano.ueklb.until.ImageLoader;
import com.midano.ueklb.until.TimeUtil;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class PrdtTransAdapter extends KJAdapter {

	private String url = "";
	
	private View.OnClickListener onClickListener;
	
	private boolean isAll = false;
	
	public PrdtTransAdapter(AbsListView view, Collection mDatas) {
		super(view, mDatas, R.layout.item_prdtinfo_transation);
	}

	public void setIsAll(boolean isAll) {
		this.isAll = isAll;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	@Override
	public void convert(AdapterHolder helper, Object item, boolean isScrolling,int position) {
		PrdtTrans pt = (PrdtTrans) item;
		// url is prefixed to the avatar path, and the image is requested at 100 by 100.
		ImageLoader.display(helper.getView(R.id.imgv_head), url+pt.getUhimg(),100,100);
		helper.setText(R.id.tv1, pt.getNkname());
		helper.setText(R.id.tv2, TimeUtil.stringToString(pt.getCtime(), "yyyy-MM-dd"));
		if(isAll){
			helper.getView(R.id.lyt_prdtinfo).setVisibility(View.GONE);
		}else{
			// mDatas.size()-1 is the last index, so with a single item, position 0 shows the
			// footer.
			if(position == mDatas.size()-1){
				helper.getView(R.id.lyt_prdtinfo).setOnClickListener(onClickListener);
				helper.getView(R.id.lyt_prdtinfo).setVisibility(View.VISIBLE);
			}else{
				helper.getView(R.id.lyt_prdtinfo).setVisibility(View.GONE);
			}
		}
	}
	


}
