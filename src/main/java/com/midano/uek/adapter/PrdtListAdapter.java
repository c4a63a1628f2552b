/*
 * Binds product cards for a grid: each card has a square thumbnail sized to one column, the name,
 * the selling price, a struck-through market price and an optional hot or new badge. setNumCloum
 * sets the column count used for sizing, and setRURL sets the prefix for image paths.
 * setIsShowIcon turns the badge logic on or off.
 */
package com.midano.uek.adapter;

import android.graphics.Paint;
import android.widget.AbsListView;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.ueklb.entity.data.PrdtInfo;
import com.midano.ueklb.until.ImageLoader;

import java.util.Collection;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class PrdtListAdapter extends KJAdapter {

	private String RURL = "";

	private int numCloum = 2;

	private boolean isShowIcon = true;
	
	public PrdtListAdapter(AbsListView view, Collection mDatas) {
		super(view, mDatas, R.layout.item_prdt_list);
	}

	public void setIsShowIcon(boolean isShowIcon) {
		this.isShowIcon = isShowIcon;
	}

	public void setNumCloum(int numCloum) {
		this.numCloum = numCloum;
	}

	public void setRURL(String rUrl) {
		RURL = rUrl;
	}


	@Override
	public void convert(AdapterHolder helper, Object item, boolean isScrolling) {
		PrdtInfo pinfo = (PrdtInfo) item;
		// The thumbnail side is the screen width divided by the column count, so 1080 px over 2
		// columns gives 540. numCloum must not be 0, or this division throws ArithmeticException.
		int sizewh = DensityUtils.getScreenW(mCxt)/numCloum;
		if(pinfo.getPlist()!= null && pinfo.getPlist().size()>0)
			helper.setImageByUrl(ImageLoader.getKjb(), R.id.imgprdt, RURL+ pinfo.getPlist().get(0).getTurl());
		// Width and height are written into the view's existing layout params, which keeps the
		// image square.
		helper.getView(R.id.imgprdt).getLayoutParams().width = sizewh;
		helper.getView(R.id.imgprdt).getLayoutParams().height = sizewh;
		helper.setText(R.id.tv1, pinfo.getGname());
		helper.setText(R.id.tv2, "￥ " + pinfo.getSprice());
		helper.setText(R.id.tv3, "￥ " + pinfo.getMprice());
		((TextView)(helper.getView(R.id.tv3))).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Hot takes precedence over new. When neither flag is "1", imgtype is cleared.
		if(isShowIcon){
			// Reached only when isShowIcon is true. Otherwise this code never sets imgtype.
			if("1".equals(pinfo.getIshot())){
				helper.setImageResource(R.id.imgtype, R.mipmap.prdt_ishot);
			}else if("1".equals(pinfo.getIsnew())){
				helper.setImageResource(R.id.imgtype, R.mipmap.prdt_isnew);
			}else{
				helper.setImageResource(R.id.imgtype, 0);
			}
		}
	}
	


}
