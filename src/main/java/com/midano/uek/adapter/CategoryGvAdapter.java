/*
 * Grid adapter for category cells, each showing a PrdtCategory's cname and an image loaded from
 * its curl. A ViewHolder in the cell's tag lets recycled cells skip the view lookups, and
 * CategoryRightAdapter builds one of these for each row's nested grid.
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
import com.midano.ueklb.entity.data.PrdtCategory;
import com.midano.ueklb.until.ImageLoader;

import java.util.List;

/**
 * 分类gridview
 *
 */
public class CategoryGvAdapter extends BaseObjectListAdapter {
    public CategoryGvAdapter(Context context, List<? extends MEntity> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hly = null;
        if(null == convertView){
            hly = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_category_right_gv,null);
            hly.tv1 = (TextView)convertView.findViewById(R.id.tv1);
            hly.imageView = (ImageView)convertView.findViewById(R.id.imgv1);
            convertView.setTag(hly);
        }else{
            hly = (ViewHolder)convertView.getTag();
        }
        PrdtCategory category = (PrdtCategory)getItem(position);
        hly.tv1.setText(category.getCname());
        // curl is passed as a complete URL, with no prefix added.
        ImageLoader.display(hly.imageView, category.getCurl());
        return convertView;
    }

    private class ViewHolder {
        TextView tv1;
        ImageView imageView;
    }
}
