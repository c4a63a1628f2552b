/*
 * Fills item_try_my_list rows from PrdtInfoTry records: time, a status label, the first CPZS
 * picture, product name, price and one action button. That button's container is shown only for
 * certain states, and every branch sets each view so recycled rows keep nothing from before.
 */
package com.midano.uek.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.midano.uek.R;
import com.midano.ueklb.entity.data.PicList;
import com.midano.ueklb.entity.data.PrdtInfoTry;
import com.midano.ueklb.until.ImageLoader;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class TryMyListAdapter extends KJAdapter {

	private String rurl;

	
	
	/**
	 * Prefix joined to each picture's getTurl; set it before rows are bound.
	 */
	public void setRurl(String rurl) {
		this.rurl = rurl;
	}

	public TryMyListAdapter(AbsListView view, Collection mDatas) {
		super(view, mDatas, R.layout.item_try_my_list);
	}

	@Override
	public void convert(AdapterHolder helper, Object item, boolean isScrolling) {
		PrdtInfoTry pTry = (PrdtInfoTry)item;
		helper.setText(R.id.tv1, pTry.getCtime());
		// Only STATUS02 to STATUS05 set tv2. Any other status empties it.
		if("STATUS02".equals(pTry.getStatus())){
			helper.setText(R.id.tv2, "申请中");
		}else if("STATUS03".equals(pTry.getStatus())){
			helper.setText(R.id.tv2, "等待确认");
		}else if("STATUS04".equals(pTry.getStatus())) {
			helper.setText(R.id.tv2, "体验中");
		}else if("STATUS05".equals(pTry.getStatus())){
			helper.setText(R.id.tv2, "已结束");
		}else{
			helper.setText(R.id.tv2, "");
		}
		
		// a record without a CPZS picture shows none
		helper.setImageResource(R.id.imgprdt, 0);
		if(pTry.getList()!=null){
			// Pictures are checked in list order, and the break keeps the first CPZS match.
			for(PicList pic:pTry.getList()){
				if("CPZS".equals(pic.getItype())){
					helper.setImageByUrl(ImageLoader.getKjb(), R.id.imgprdt, rurl+pic.getTurl());
					break;
				}
			}
		}
		
		helper.setText(R.id.tv3, pTry.getPrdtname());
		helper.setText(R.id.tv4, "￥"+pTry.getSprice());
		// The button shows for STATUS02, or for STATUS04 only when getIsreport is "0". Its parent
		// view is shown or hidden, so the whole button area goes with it and is reset on each
		// bind.
		if("STATUS02".equals(pTry.getStatus())){
			helper.setText(R.id.btn1, "查看助威");
			((View)helper.getView(R.id.btn1).getParent()).setVisibility(View.VISIBLE);
		}else if("STATUS04".equals(pTry.getStatus()) && "0".equals(pTry.getIsreport())){
			helper.setText(R.id.btn1, "递交报告");
			((View)helper.getView(R.id.btn1).getParent()).setVisibility(View.VISIBLE);
		}else{
			((View)helper.getView(R.id.btn1).getParent()).setVisibility(View.GONE);
		}
	}

}
