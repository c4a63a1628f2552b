/*
 * Backs a two-level expandable cart list: each MerData in the list is a group, and the ShopCart
 * items from its getList() are that group's children. Group rows show one checkbox labelled with
 * getSsn, and child rows show a picture, quantity, name, two prices, an attribute string and
 * several controls. Every clickable view gets the single listener from setOnClickListener and is
 * tagged with its position so that listener can find the item. The group checkbox tag is an
 * Integer; child tags are "group-child" Strings. selectAll writes checked flags straight into the
 * shared list and then redraws.
 */
package com.midano.uek.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.midano.uek.R;
import com.midano.ueklb.entity.data.MerData;
import com.midano.ueklb.entity.data.PicList;
import com.midano.ueklb.entity.data.PrdtAttr;
import com.midano.ueklb.entity.data.ShopCart;
import com.midano.ueklb.until.ImageLoader;
import com.midano.ueklb.until.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class ShopCartAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private View.OnClickListener onClickListener;
	/**
	 * The caller's list reference is stored as given, so changes made outside show up after
	 * notifyDataSetChanged.
	 */
	private List<MerData> list;// 存放数据
	/**
	 * Prefix put in front of each picture's getTurl; it stays empty until setRurl is called, so
	 * paths are used unchanged.
	 */
	private String RUEL = "";

	public ShopCartAdapter(Context mContext, List<MerData> list) {
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	public int getGroupCount() {
		return list.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Each group's getList() must be non-null, since its size is read directly.
		return list.get(groupPosition).getList().size();
	}

	public MerData getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	public ShopCart getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList().get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so child ids repeat across groups; hasStableIds returning false
		// keeps the list from relying on them when data changes.
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 填充组布局
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View gview, ViewGroup parent) {
		GVHolder holder;
		// A holder is created only when a row is inflated; a recycled row brings its holder back
		// through its tag.
		if (gview == null) {
			holder = new GVHolder();
			gview = mInflater.inflate(R.layout.item_group_cart_list, null);
			holder.chb_gall = (CheckBox) gview.findViewById(R.id.chb_gall);
			gview.setTag(holder);
		} else
			holder = (GVHolder) gview.getTag();

		// An Integer tag lets the listener tell the group checkbox apart from child views, whose
		// tags are Strings.
		holder.chb_gall.setTag(groupPosition);
		// The listener is reapplied on every bind, so one set after rows are drawn reaches them at
		// the next redraw.
		holder.chb_gall.setOnClickListener(onClickListener);

		holder.chb_gall.setText(getGroup(groupPosition).getSsn());

		// The checkbox mirrors the model flag, so a click only sticks if the listener updates
		// ischecked and the list is refreshed.
		holder.chb_gall.setChecked(getGroup(groupPosition).ischecked());

		return gview;

	}

	/**
	 * 填充子布局
	 */
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View cview, ViewGroup parent) {

		CVHolder holder;
		if (cview == null) {
			holder = new CVHolder();
			cview = mInflater.inflate(R.layout.item_child_cart_list, null);
			holder.llout_shop_item = (LinearLayout) cview
					.findViewById(R.id.llout_shop_item);
			holder.chbprdt = (CheckBox) cview.findViewById(R.id.chbprdt);
			holder.imgprdt = (ImageView) cview.findViewById(R.id.imgprdt);
			holder.tv1 = (TextView) cview.findViewById(R.id.tv1);
			holder.tv2 = (TextView) cview.findViewById(R.id.tv2);
			holder.tv4 = (TextView) cview.findViewById(R.id.tv4);
			holder.tv5 = (TextView) cview.findViewById(R.id.tv5);
			holder.tv3 = (TextView) cview.findViewById(R.id.tv3);
			holder.btn1 = (Button) cview.findViewById(R.id.btn1);
			holder.btn2 = (Button) cview.findViewById(R.id.btn2);
			holder.btndelete = (ImageView) cview.findViewById(R.id.btndelete);
			cview.setTag(holder);
		} else
			holder = (CVHolder) cview.getTag();

		ShopCart shopCart = getChild(groupPosition, childPosition);// 获取购物车商品

		// Only the first picture is shown. With a null or empty list the image view is emptied.
		if (shopCart.getPlist() != null && shopCart.getPlist().size() > 0) {
			ImageLoader.display(holder.imgprdt,
					RUEL + shopCart.getPlist().get(0).getTurl());
		} else {
			holder.imgprdt.setImageDrawable(null);
		}

		holder.tv1.setText(shopCart.getGnum());
		holder.tv2.setText(shopCart.getGname());
		holder.tv4.setText("￥" + shopCart.getGprice());
		holder.tv5.setText("￥" + shopCart.getMprice());

		String info = "";
		// getGattr holds a JSON array of PrdtAttr, parsed on every bind; for example the
		// attributes color/red and size/L give "color:redsize:L", with nothing between pairs.
		if (shopCart.getGattr() != null && shopCart.getGattr().length() > 0) {
			Type tp = new TypeToken<List<PrdtAttr>>() {
			}.getType();
			List<PrdtAttr> attrs = JsonUtils.gson().fromJson(shopCart.getGattr(),
					tp);
			for (int i = 0; i < attrs.size(); i++) {
				info += attrs.get(i).getAname() + ":" + attrs.get(i).getAvalue();
			}
		}

		holder.tv3.setText(info);

		// Children use ischeck while groups use ischecked; selectAll sets both.
		holder.chbprdt.setChecked(shopCart.ischeck());

		// For group 1, child 3 the tag is "1-3"; all five child controls share the same tag, and
		// the listener can split it on "-" to reach getChild.
		holder.btndelete.setTag(groupPosition + "-" + childPosition);
		holder.btndelete.setOnClickListener(onClickListener);

		holder.btn1.setTag(groupPosition + "-" + childPosition);
		holder.btn1.setOnClickListener(onClickListener);

		holder.btn2.setTag(groupPosition + "-" + childPosition);
		holder.btn2.setOnClickListener(onClickListener);

		holder.chbprdt.setTag(groupPosition + "-" + childPosition);
		holder.chbprdt.setOnClickListener(onClickListener);
		
		holder.llout_shop_item.setTag(groupPosition + "-" + childPosition);
		holder.llout_shop_item.setOnClickListener(onClickListener);

		return cview;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class CVHolder {
		LinearLayout llout_shop_item;//整体
		CheckBox chbprdt;// 是否选择
		ImageView imgprdt;// 商品图片
		TextView tv1;// 数量
		TextView tv2;// 产品名称
		TextView tv3;// 规格
		TextView tv4;// 单价
		TextView tv5;
		Button btn1;// 减
		Button btn2;// 加
		ImageView btndelete;// 删除
	}

	private class GVHolder {
		CheckBox chb_gall;
	}

	/**
	 * Sets the group flag and every child flag to the same value, then redraws the visible rows.
	 */
	public void selectAll(boolean isselected) {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setIschecked(isselected);
			for (int j = 0; j < list.get(i).getList().size(); j++) {
				list.get(i).getList().get(j).setIscheck(isselected);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Until this is set the listener is null, and rows bound before the call stay without handlers
	 * until they are bound again.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setRurl(String rurl) {
		this.RUEL = rurl;
	}
}
