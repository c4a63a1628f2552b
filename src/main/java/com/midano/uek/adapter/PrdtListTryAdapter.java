/*
 * Binds trial-product rows: a thumbnail built from RURL plus the first picture's path, the product
 * name, the quantity and applicant count, and a status badge. The badge is chosen by status code,
 * and STATUS02 is split further by the isotime flag.
 */
package com.midano.uek.adapter;

import android.widget.AbsListView;

import com.midano.uek.R;
import com.midano.ueklb.entity.data.PrdtInfoTry;
import com.midano.ueklb.until.ImageLoader;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class PrdtListTryAdapter extends KJAdapter {

	private String RURL = "";
	
	public PrdtListTryAdapter(AbsListView view, Collection mDatas) {
		super(view, mDatas, R.layout.item_prdt_try_list);
	}

	public void setRURL(String rUrl) {
		RURL = rUrl;
	}


	@Override
	public void convert(AdapterHolder helper, Object item, boolean isScrolling) {
		PrdtInfoTry pinfo = (PrdtInfoTry) item;
		// The image is loaded only when the product has at least one picture.
		if(pinfo.getList()!= null && pinfo.getList().size()>0)
			helper.setImageByUrl(ImageLoader.getKjb(), R.id.imgprdt, RURL + pinfo.getList().get(0).getTurl());
		helper.setText(R.id.tv1, pinfo.getPrdtname());
		helper.setText(R.id.tv2, "数量： "+pinfo.getPnum());
		helper.setText(R.id.tv3, "申请人数： " + pinfo.getAnum());
		
		// STATUS02 with isotime "1" uses the same image as STATUS03. Any status outside STATUS01
		// to STATUS05, null included, leaves imgtype unchanged.
		if("STATUS01".equals(pinfo.getStatus())){
			helper.setImageResource(R.id.imgtype, R.mipmap.fither_img05);
		}else if("STATUS02".equals(pinfo.getStatus())){
			if("1".equals(pinfo.getIsotime())){
				helper.setImageResource(R.id.imgtype, R.mipmap.fither_img07);
			}else
				helper.setImageResource(R.id.imgtype, R.mipmap.fither_img03);
		}else if("STATUS03".equals(pinfo.getStatus())){
			helper.setImageResource(R.id.imgtype, R.mipmap.fither_img07);
		}else if("STATUS04".equals(pinfo.getStatus())){
			helper.setImageResource(R.id.imgtype, R.mipmap.fither_img04);
		}else if("STATUS05".equals(pinfo.getStatus())){
			helper.setImageResource(R.id.imgtype, R.mipmap.fither_img06);
		}
	}
	


}
