/*
 * Builds the review form for an order's items: each row shows a product's picture, name,
 * attributes, price and count, and collects a text comment, a rank from a radio group and up to
 * three picture slots. What the user enters is kept in a separate list of PrdtComment objects,
 * matched to mDatas by index. getView restores each row from that list and installs listeners that
 * write back into it. The three slot views carry their row position under R.id.secondTag and get
 * the listener passed to setOnClickListener. addCommentImg stores a picture address into a slot by
 * row and slot index, and getList returns the collected comments.
 */
package com.midano.uek.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.midano.uek.R;
import com.midano.ueklb.base.BaseObjectListAdapter;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.PrdtAttr;
import com.midano.ueklb.entity.data.PrdtComment;
import com.midano.ueklb.entity.data.PrdtCommentPic;
import com.midano.ueklb.entity.data.PrdtInfo;
import com.midano.ueklb.until.ImageLoader;
import com.midano.ueklb.until.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderCommentAdapter extends BaseObjectListAdapter {

	/**
	 * Entry i holds what was entered for product i of mDatas. The adapter reads and writes it by
	 * the same position it uses for mDatas.
	 */
	private List<PrdtComment> list;
	
	private String rURL = "";
	
	private View.OnClickListener onClickListener;

	/**
	 * rurl is prefixed to product thumbnail paths. The list is sized from datas once, here, and
	 * each entry starts with rank "5" and no content or pictures.
	 */
	public OrderCommentAdapter(Context context, List<? extends MEntity> datas , String rurl) {
		super(context, datas);
		rURL = rurl;
		list = new ArrayList<PrdtComment>();
		for(int i=0;i<datas.size();i++){
			PrdtComment pc = new PrdtComment();
			pc.setCrank("5");
			list.add(pc);
		}
	}
	
	

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}



	public List<PrdtComment> getList() {
		return list;
	}
	
	/**
	 * On a row's first picture, three empty slots are created, so index must be 0, 1 or 2. A
	 * larger index, or a postion outside list, throws IndexOutOfBoundsException. Filling slot 2
	 * before slot 1 leaves slot 1's bimg null.
	 */
	public void addCommentImg(int postion , int index , String img ){
		
		if(list.get(postion).getPlist() == null ){
			ArrayList<PrdtCommentPic> listPic = new ArrayList<PrdtCommentPic>();
			listPic.add(new PrdtCommentPic());listPic.add(new PrdtCommentPic());listPic.add(new PrdtCommentPic());
			list.get(postion).setPlist(listPic);
		}
		
		list.get(postion).getPlist().get(index).setBimg(img);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder  ;
		if(convertView == null ){
			convertView = mInflater.inflate(R.layout.item_order_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.imgv_prdt = (ImageView) convertView.findViewById(R.id.imgv_prdt);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			viewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			viewHolder.edt_text = (EditText) convertView.findViewById(R.id.edt_text);
			viewHolder.rgrp_comment = (RadioGroup) convertView.findViewById(R.id.rgrp_comment);
			viewHolder.imgv1 = (ImageView) convertView.findViewById(R.id.imgv1);
			viewHolder.imgv2 = (ImageView) convertView.findViewById(R.id.imgv2);
			viewHolder.imgv3 = (ImageView) convertView.findViewById(R.id.imgv3);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Items in mDatas must be PrdtInfo, or this cast throws ClassCastException.
		PrdtInfo item = (PrdtInfo) mDatas.get(position);
		if(item.getPlist() != null && item.getPlist().size()>0){
			ImageLoader.display(viewHolder.imgv_prdt, rURL+ item.getPlist().get(0).getTurl());
		}
		viewHolder.tv1.setText(item.getGname());
		String txt = "";
		// Gattr is a JSON array of PrdtAttr. The name:value pairs are joined with no separator, so
		// two attributes color/red and size/L give "color:redsize:L".
		if(item.getGattr() != null  && item.getGattr().length() > 0){
			Type tp = new TypeToken<List<PrdtAttr>>(){}.getType();
			List<PrdtAttr>  attrlist = JsonUtils.gson().fromJson(item.getGattr(), tp);
			for(int i=0; i<attrlist.size();i++){
				txt += attrlist.get(i).getAname()+":"+attrlist.get(i).getAvalue();
			}
		}
		viewHolder.tv2.setText(txt);
		viewHolder.tv3.setText("￥ " + item.getGprice());
		viewHolder.tv4.setText("X " + item.getGnumb());
		// The text is restored from list, so typed content survives scrolling and view reuse; the
		// watcher of the row this view showed before goes first, so it writes to no other row.
		viewHolder.edt_text.removeTextChangedListener(viewHolder.watcher);
		viewHolder.edt_text.setText(list.get(position).getContent());
		viewHolder.edt_text.addTextChangedListener(viewHolder.watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				list.get(position).setContent(String.valueOf(s));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The row position rides on each slot view, so the one shared click listener can tell
		// which row was clicked.
		viewHolder.imgv1.setTag(R.id.secondTag,Integer.valueOf(position));
		viewHolder.imgv2.setTag(R.id.secondTag,Integer.valueOf(position));
		viewHolder.imgv3.setTag(R.id.secondTag,Integer.valueOf(position));  
		// The branch is chosen by the highest filled slot. A filled third slot shows all three
		// pictures, a filled second slot shows two, and a filled first slot shows one. A reused
		// view first gets back the empty slots it was made with.
		viewHolder.imgv1.setImageResource(android.R.drawable.ic_input_add);
		viewHolder.imgv2.setImageResource(android.R.drawable.ic_input_add);
		viewHolder.imgv3.setImageResource(android.R.drawable.ic_input_add);
		viewHolder.imgv2.setVisibility(View.GONE);
		viewHolder.imgv3.setVisibility(View.GONE);
		// Worked case: with slots holding a, b and null, the second branch runs. imgv1 shows a and
		// imgv2 shows b, while imgv3 becomes visible still showing the add icon, as the next free
		// slot.
		if(list.get(position).getPlist()!=null){
			if(list.get(position).getPlist().size()>=3 && list.get(position).getPlist().get(2).getBimg() != null){
				viewHolder.imgv2.setVisibility(View.VISIBLE);
				viewHolder.imgv3.setVisibility(View.VISIBLE);
				ImageLoader.display(viewHolder.imgv1, list.get(position).getPlist().get(0).getBimg());
				ImageLoader.display(viewHolder.imgv2, list.get(position).getPlist().get(1).getBimg());
				ImageLoader.display(viewHolder.imgv3, list.get(position).getPlist().get(2).getBimg());
			}else if(list.get(position).getPlist().size()>=2 && list.get(position).getPlist().get(1).getBimg() != null){
				viewHolder.imgv2.setVisibility(View.VISIBLE);
				viewHolder.imgv3.setVisibility(View.VISIBLE);
				ImageLoader.display(viewHolder.imgv1, list.get(position).getPlist().get(0).getBimg());
				ImageLoader.display(viewHolder.imgv2, list.get(position).getPlist().get(1).getBimg());
			}else if(list.get(position).getPlist().size()>=2 && list.get(position).getPlist().get(0).getBimg() != null){
				viewHolder.imgv2.setVisibility(View.VISIBLE);
				ImageLoader.display(viewHolder.imgv1, list.get(position).getPlist().get(0).getBimg());
			}
		}
		// The tag is updated before check() below. A listener left from this view's previous row
		// reads the position from this tag rather than capturing it, so if check() fires it, the
		// rank is written into the current row.
		viewHolder.rgrp_comment.setTag(R.id.secondTag,Integer.valueOf(position));
		// the button whose content description is the row's stored rank is checked
		for(int i=0;i<viewHolder.rgrp_comment.getChildCount();i++){
			if(list.get(position).getCrank().equals(String.valueOf(viewHolder.rgrp_comment.getChildAt(i).getContentDescription()))){
				viewHolder.rgrp_comment.check(viewHolder.rgrp_comment.getChildAt(i).getId());
			}
		}
		viewHolder.rgrp_comment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// the checked button's content description holds the rank value
				list.get(Integer.parseInt(String.valueOf(group.getTag(R.id.secondTag)))).setCrank(String.valueOf(group.findViewById(checkedId).getContentDescription()));
			}
		});
		
		// Without a listener, the slot views keep whatever click listener they already had.
		if(onClickListener != null ){
			viewHolder.imgv1.setOnClickListener(onClickListener);
			viewHolder.imgv2.setOnClickListener(onClickListener);
			viewHolder.imgv3.setOnClickListener(onClickListener);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView imgv_prdt , imgv1 , imgv2 , imgv3;
		private TextView tv1 , tv2 , tv3 , tv4 ;
		
		private RadioGroup rgrp_comment;
		private EditText edt_text;
		private TextWatcher watcher;
		
	}
	
}
