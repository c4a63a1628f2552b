/*
 * Adapter for the right category panel, where each row shows a category name above a
 * NestedGridView of its subcategories. Every getView builds a fresh CategoryGvAdapter over the
 * category's list. It then applies the column count, 3 by default, and the shared item-click
 * listener to that grid.
 */
package com.midano.uek.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.ueklb.base.BaseObjectListAdapter;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.PrdtCategory;
import com.midano.ueklb.weiget.NestedGridView;

import java.util.List;

public class CategoryRightAdapter extends BaseObjectListAdapter {
    private AdapterView.OnItemClickListener onItemClickListener;
    private int numColumns = 3;
    public CategoryRightAdapter(Context context, List<? extends MEntity> datas) {
        super(context, datas);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Takes effect on rows bound after the call.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(null == convertView){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_categpry_right_list,null);
            holder.tv = (TextView)convertView.findViewById(R.id.tv1);
            holder.ngv = (NestedGridView)convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        PrdtCategory category = (PrdtCategory)getItem(position);
        holder.tv.setText(category.getCname());

        // A category with no children is added to its own list, so its grid shows one cell for the
        // category itself. This changes the data list, and the size check keeps it from being
        // added again on later binds.
        if(category.getList().size() <= 0){
            category.getList().add(category);
        }
        // With no listener set, a recycled grid keeps whatever listener it had before.
        if(onItemClickListener != null)
            holder.ngv.setOnItemClickListener(onItemClickListener);
        CategoryGvAdapter adapter = new CategoryGvAdapter(mContext, category.getList());
        holder.ngv.setNumColumns(numColumns);
        holder.ngv.setAdapter(adapter);
        return convertView;
    }

    private class ViewHolder{
        private TextView tv;
        private NestedGridView ngv;
    }
}
