/*
 * Builds the header row of an order list item: order number, time and status name. The order
 * becomes the row's tag so a shared click listener can find it.
 */
package com.midano.uek.uihp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.ueklb.entity.data.OrderInfo;
import com.midano.ueklb.intf.I_OrderListItemContent;

public class OrderListItemTop implements I_OrderListItemContent{

	private View convertView;
	private OrderInfo order;
	private View.OnClickListener clickListener;

	public OrderListItemTop(OrderInfo order,View.OnClickListener clickListener) {
		super();
		this.order = order;
		this.clickListener = clickListener;
	}

	@Override
	public View getView(Context context,View view) {
		// Inflated once per instance; later calls refill the same view.
		if(this.convertView==null){
			this.convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list_top, null);
		}
		TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
		TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
		TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);
		
		tv1.setText("订单号 "+order.getOid());
		tv2.setText(order.getAtime());
		tv3.setText(order.getOsname());
		
		convertView.setTag(order);
		if(clickListener!=null){
			convertView.setOnClickListener(clickListener);
		}
		return convertView;
	}

}
