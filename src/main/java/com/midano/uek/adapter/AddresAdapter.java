/*
 * List adapter for address rows. Each row shows the AddresInfo cgname, its mobile, and the pname,
 * cname, dname and addre fields joined with spaces. Rows are recycled through a ViewHold kept in
 * the view tag. A string flag switches rows into choose mode, and one shared click listener serves
 * the delete, edit and choose buttons, each tagged with its row's AddresInfo.
 */
package com.midano.uek.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.ueklb.base.BaseObjectListAdapter;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.AddresInfo;

import java.util.List;

public class AddresAdapter extends BaseObjectListAdapter {
    /**
     * Compared with "true" by string equality; any other value leaves rows in their default
     * layout.
     */
    private String isSelectChose = "false";
    private View.OnClickListener onClickListener;

    public AddresAdapter(Context context, List<? extends MEntity> datas) {
        super(context, datas);
    }

    public void setIsSelectChose(String isSelectChose) {
        // Null is ignored, so the flag keeps its previous value.
        if(isSelectChose != null)
            this.isSelectChose = isSelectChose;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_address_list, null);
            hold = new ViewHold();
            hold.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            hold.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            hold.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            hold.btn_del = (Button) convertView.findViewById(R.id.btn_del);
            hold.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
            hold.rlyt1 = convertView.findViewById(R.id.rlyt1);
            hold.rlyt2 = convertView.findViewById(R.id.rlyt2);
            hold.btn_chose = (Button) convertView.findViewById(R.id.btn_chose);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        AddresInfo addresInfo = (AddresInfo) getItem(position);
        hold.tv1.setText(addresInfo.getCgname());
        hold.tv2.setText(addresInfo.getMobile());
        hold.tv3.setText(addresInfo.getPname() + " " + addresInfo.getCname() + " " + addresInfo.getDname() + " " + addresInfo.getAddre());
        // In choose mode rlyt2 is shown and rlyt1 hidden; otherwise visibility is not touched
        // here.
        if ("true".equals(isSelectChose)) {
            hold.rlyt2.setVisibility(View.VISIBLE);
            hold.rlyt1.setVisibility(View.GONE);
        }
        // The buttons carry the item under R.id.secondTag, so the listener can read the AddresInfo
        // from the clicked view without disturbing the ViewHold in the default tag. With no
        // listener set, no tags or handlers are applied.
        if (onClickListener != null) {
            hold.btn_del.setTag(R.id.secondTag, addresInfo);
            hold.btn_edit.setTag(R.id.secondTag, addresInfo);
            hold.btn_chose.setTag(R.id.secondTag, addresInfo);
            hold.btn_del.setOnClickListener(onClickListener);
            hold.btn_edit.setOnClickListener(onClickListener);
            hold.btn_chose.setOnClickListener(onClickListener);
        }
        return convertView;
    }

    private class ViewHold {
        private TextView tv1, tv2, tv3;
        private Button btn_del, btn_edit,btn_chose;
        private View rlyt1, rlyt2;
    }
}
