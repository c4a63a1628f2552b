/*
 * Builds the footer row of an order list item: shipping fee, item count and order total, plus
 * action buttons chosen by order status. STATUS02 wires both buttons; STATUS04 shows shipping
 * details with a single confirm button; STATUS05 keeps one review button; STATUS03 and any other
 * status hide the button row.
 */
package com.midano.uek.uihp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.ueklb.entity.data.OrderInfo;
import com.midano.ueklb.intf.I_OrderListItemContent;

public class OrderListItemBottom implements I_OrderListItemContent{

	/**
	 * Inflated once per instance and reused; the view passed to getView is ignored.
	 */
	private View convertView;
	private OrderInfo info;
	private View.OnClickListener clickListener;

	public OrderListItemBottom(OrderInfo info,View.OnClickListener clickListener) {
		super();
		this.info = info;
		this.clickListener = clickListener;
	}

	@Override
	public View getView(Context context,View view) {
		if(this.convertView==null){
			this.convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list_bottom, null);
		}
		TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
		TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
		TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);
		View rlyt2 = convertView.findViewById(R.id.rlyt2);
		TextView tv4 = (TextView) convertView.findViewById(R.id.tv4);
		TextView tv5 = (TextView) convertView.findViewById(R.id.tv5);
		View rlyt1 = convertView.findViewById(R.id.rlyt1);
		Button btn1 = (Button) convertView.findViewById(R.id.btn1);
		Button btn2 = (Button) convertView.findViewById(R.id.btn2);

		tv1.setText("￥"+info.getSfee());
		// The count is the number of entries in the product list, not the sum of their quantities.
		tv2.setText("共"+info.getPlist().size()+"件商品");
		tv3.setText("合计：￥"+info.getOamount()+" （不含运费）");
		
		// Both buttons carry the order as their tag, so the shared listener can tell which order
		// was tapped.
		btn1.setTag(info);
		btn2.setTag(info);

		if("STATUS02".equals(info.getOstatus())){
			btn1.setOnClickListener(clickListener);
			btn2.setOnClickListener(clickListener);
		}else if("STATUS03".equals(info.getOstatus())){
			rlyt1.setVisibility(View.GONE);
		}else if("STATUS04".equals(info.getOstatus())){
			//待收货
			rlyt2.setVisibility(View.VISIBLE);
			tv4.setText(info.getSname());
			tv5.setText("单号："+info.getSid());
			btn2.setVisibility(View.GONE);
			btn1.setText("确认收货");
			btn1.setOnClickListener(clickListener);
		}else if("STATUS05".equals(info.getOstatus())){
			//已收货 待评价
			btn2.setVisibility(View.GONE);
			btn1.setText("立即评价");
			btn1.setOnClickListener(clickListener);
		}else{
			rlyt1.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
