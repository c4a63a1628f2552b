/*
 * Adapter for the left category list that highlights one selected row. Each row keeps its TextView
 * in the default tag for recycling, and its position under R.id.secondTag so click handling can
 * read it. setSelectPosition only stores the index, and the highlight follows on each row's next
 * getView.
 */
package com.midano.uek.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.ueklb.base.BaseObjectListAdapter;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.PrdtCategory;

import java.util.List;

public class CategoryLeftAdapter extends BaseObjectListAdapter {
    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    private int seltpostion = 0;
    public CategoryLeftAdapter(Context context, List<? extends MEntity> datas) {
        super(context, datas);
    }

    public void setSelectPosition(int selectp){
        this.seltpostion = selectp;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = null;
        if(null == convertView){
            convertView = mInflater.inflate(R.layout.item_categpry_left_list, null);
            tv = (TextView) convertView.findViewById(R.id.tv1);
            convertView.setTag(tv);
        }else{
            tv = (TextView)convertView.getTag();
        }
        PrdtCategory category = (PrdtCategory)getItem(position);
        tv.setText(category.getCname());
        convertView.setTag(R.id.secondTag, position);
        // The selected row gets a theme-colored background around a white label with theme-colored
        // text. Every other row uses #F2F2F2 on both, with black text. Both branches set every one
        // of these properties, so a recycled row never keeps an old highlight.
        if(position == seltpostion){
            convertView.setBackgroundResource(R.color.themcolor);
            tv.setBackgroundResource(android.R.color.white);
            tv.setTextColor(mContext.getResources().getColor(R.color.themcolor));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            tv.setBackgroundColor(Color.parseColor("#F2F2F2"));
            tv.setTextColor(mContext.getResources().getColor(android.R.color.black));
        }
        return convertView;
    }
}
