/*
 * Builds the product row of an order list item: first image, name, attribute text, price and
 * quantity. The product is stored as the row's tag, and the click listener is attached only when
 * one was given.
 */
package com.midano.uek.uihp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.midano.uek.R;
import com.midano.ueklb.entity.data.PrdtAttr;
import com.midano.ueklb.entity.data.PrdtInfo;
import com.midano.ueklb.intf.I_OrderListItemContent;
import com.midano.ueklb.until.ImageLoader;
import com.midano.ueklb.until.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class OrderListItemMiddle implements I_OrderListItemContent{

	private View convertView;
	private PrdtInfo info;

	private String rUrl;
	private View.OnClickListener clickListener;

	public OrderListItemMiddle(String rUrl,PrdtInfo info,View.OnClickListener clickListener) {
		super();
		this.rUrl = rUrl;
		this.info = info;
		this.clickListener = clickListener;
	}

	@Override
	public View getView(Context context,View view) {
		// The view is inflated once per instance and reused; the passed-in view is not used.
		if(this.convertView==null){
			this.convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list_middle, null);
		}
		TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
		TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
		TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);
		TextView tv4 = (TextView) convertView.findViewById(R.id.tv4);


		// The image URL is rUrl followed by the first picture entry's path; with no picture
		// entries the image view is left as it is.
		if (null!=info.getPlist()&&info.getPlist().size()>0) {
			View imgv2 = convertView.findViewById(R.id.imgv_prdt);
			ImageLoader.display(imgv2, rUrl+info.getPlist().get(0).getTurl());
		}
		
		tv1.setText(info.getGname());
		
		String attrText = "";
		// gattr holds a JSON array of PrdtAttr parsed with Gson. Pairs are joined as name:value
		// with no separator, so [{Color, Red}, {Size, L}] shows "Color:RedSize:L".
		if (info.getGattr()!=null&&info.getGattr().length()>0) {
			Type attrListType = new TypeToken<List<PrdtAttr>>() {}.getType();  
		    List<PrdtAttr> attrs= JsonUtils.gson().fromJson(info.getGattr(), attrListType);

		    for (int i = 0; i < attrs.size(); i++) {
				attrText +=attrs.get(i).getAname()+":"+attrs.get(i).getAvalue();
			}
		}
		tv2.setText(attrText);
		tv3.setText("￥ "+info.getGprice());
		tv4.setText("X "+info.getGnumb());
		
		convertView.setTag(info);
		if(clickListener!=null){
			convertView.setOnClickListener(clickListener);
		}
		return convertView;
	}

}
