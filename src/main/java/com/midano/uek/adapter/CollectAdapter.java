/*
 * Adapter for the collected-products list. Each row shows the first picture, built from rURL plus
 * its turl, along with the pname, the sprice after a yuan label, and the ctime. A ViewHold in the
 * default tag serves recycling. When a click listener is set, the row and its imgv1 both carry the
 * CollectPrdt under R.id.secondTag and share that listener, which tells them apart by the clicked
 * view.
 */
package com.midano.uek.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.ueklb.base.BaseObjectListAdapter;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.CollectPrdt;
import com.midano.ueklb.until.ImageLoader;

import java.util.List;

public class CollectAdapter extends BaseObjectListAdapter {

	private View.OnClickListener onClickListener;
	/**
	 * Empty by default, so picture paths load unchanged until setrURL supplies a base.
	 */
	private String rURL = "";
	
	public CollectAdapter(Context context, List<? extends MEntity> datas) {
		super(context, datas);
	}
	
	public void setrURL(String rURL) {
		this.rURL = rURL;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_collect_list, null);
			hold = new ViewHold();

			hold.imgv_prdt = (ImageView) convertView
					.findViewById(R.id.imgv_prdt);
			hold.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			hold.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			hold.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			hold.imgv1 = (ImageView) convertView.findViewById(R.id.imgv1);

			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// Reads mDatas directly, indexed by the adapter position.
		CollectPrdt collectPrdt = (CollectPrdt) mDatas.get(position);
		// Only the first picture is shown. With no pictures the image view is emptied.
		if (collectPrdt.getPlist() != null
				&& collectPrdt.getPlist().size() > 0) {
			ImageLoader.display(hold.imgv_prdt,
					rURL+collectPrdt.getPlist().get(0).getTurl());
		} else {
			hold.imgv_prdt.setImageDrawable(null);
		}
		hold.tv1.setText(collectPrdt.getPname());
		hold.tv2.setText("￥： " + collectPrdt.getSprice());
		hold.tv3.setText(collectPrdt.getCtime());
		
		if (onClickListener != null) {
			hold.imgv1.setTag(R.id.secondTag,collectPrdt);
			// The keyed tag leaves the ViewHold in the default tag intact for recycling.
			convertView.setTag(R.id.secondTag, collectPrdt);
			hold.imgv1.setOnClickListener(onClickListener);
			convertView.setOnClickListener(onClickListener);
		}
		return convertView;
	}

	private class ViewHold {
		private ImageView imgv_prdt;
		private TextView tv1, tv2, tv3;
		private ImageView imgv1;
	}
}
