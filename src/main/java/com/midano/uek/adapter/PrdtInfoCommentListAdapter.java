/*
 * Binds a product's public reviews: each row shows the reviewer's avatar and nickname, a rank
 * icon, the review date, the text and up to three pictures. The position-aware convert overload
 * lets the last row show the lyt_prdtinfo footer, wired to the listener from setOnClickListener.
 * setIsAll(true) hides that footer on every row. convert reads ururl, isAll and the listener on
 * every bind, so the setters take effect from the next bind onward.
 */
package com.midano.uek.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.midano.uek.R;
import com.midano.ueklb.entity.data.PrdtComment;
import com.midano.ueklb.until.ImageLoader;
import com.midano.ueklb.until.TimeUtil;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class PrdtInfoCommentListAdapter extends KJAdapter {

	private String rurl = "" , ururl = "";
	
	private boolean isAll = false;

	private View.OnClickListener onClickListener;
	
	public PrdtInfoCommentListAdapter(AbsListView view, Collection mDatas) {
		super(view, mDatas, R.layout.item_prdtinfo_comment_list);
	}

	public void setRurl(String rurl) {
		this.rurl = rurl;
	}

	public void setUrurl(String ururl) {
		this.ururl = ururl;
	}

	public void setIsAll(boolean isAll) {
		this.isAll = isAll;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}



	@Override
	public void convert(AdapterHolder helper, Object item, boolean isScrolling,int position) {
		PrdtComment comment = (PrdtComment) item;
		// ururl is prefixed to the avatar path, and the image is requested at 100 by 100.
		ImageLoader.display(helper.getView(R.id.imgv_head), ururl+comment.getHimg(),100,100);
		helper.setText(R.id.tv1, comment.getNkname());
		// Ranks "5", "3" and "1" pick the good, middle and bad icons. Any other value, null
		// included, falls back to the good icon, because equals is called on the literal.
		if("5".equals(comment.getCrank())){
			helper.setImageResource(R.id.imgv1, R.mipmap.prdt_comment_good_check);
		}else if("3".equals(comment.getCrank())){
			helper.setImageResource(R.id.imgv1, R.mipmap.prdt_comment_middle_check);
		}else if("1".equals(comment.getCrank())){
			helper.setImageResource(R.id.imgv1, R.mipmap.prdt_comment_bad_check);
		}else {
			helper.setImageResource(R.id.imgv1, R.mipmap.prdt_comment_good_check);
		}
		helper.setText(R.id.tv2, TimeUtil.stringToString(comment.getCtime(), "yyyy-MM-dd"));
		helper.setText(R.id.tv3, comment.getContent());
		if(comment.getPlist() != null && comment.getPlist().size()>0 ){
			// lyt1 is shown only when at least one picture exists, and the first picture always
			// fills imgv2.
			helper.getView(R.id.lyt1).setVisibility(View.VISIBLE);
			helper.setImageByUrl(ImageLoader.getKjb(), R.id.imgv2, comment.getPlist().get(0).getBimg());
			// The second and third pictures are optional. With fewer than three, the index
			// exception is caught here and the remaining slots stay empty.
			helper.setImageResource(R.id.imgv3, 0);
			helper.setImageResource(R.id.imgv4, 0);
			try {
				helper.setImageByUrl(ImageLoader.getKjb(), R.id.imgv3, comment.getPlist().get(1).getBimg());
				helper.setImageByUrl(ImageLoader.getKjb(), R.id.imgv4, comment.getPlist().get(2).getBimg());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			helper.getView(R.id.lyt1).setVisibility(View.GONE);
		}
		
		if(isAll){
			helper.getView(R.id.lyt_prdtinfo).setVisibility(View.GONE);
		}else{
			// Example: with four comments and isAll false, only position 3 shows the footer and
			// gets the click listener.
			if(position == mDatas.size()-1){
				helper.getView(R.id.lyt_prdtinfo).setOnClickListener(onClickListener);
				helper.getView(R.id.lyt_prdtinfo).setVisibility(View.VISIBLE);
			}else{
				helper.getView(R.id.lyt_prdtinfo).setVisibility(View.GONE);
			}
		}
	}
	


}
