/*
 * Popup that fills the screen with a translucent grey background and shows a white list of freight
 * amounts at the bottom. The list field is shared with the adapter: setList refills it and
 * notifies the adapter, and showMView shows the popup at the bottom of the given view's window. A
 * click on the container around the list dismisses the popup.
 */
package com.midano.uek.uihp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.ueklb.base.BaseObjectListAdapter;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.ExpresAmount;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen popup over a dimmed background, listing the freight to each area at the bottom.
 * A tap outside the list closes it.
 */
public class PopPrdtExpressAmount extends PopupWindow {
    private ExpresAdapter adapter;
    /**
     * Handed to the adapter once and never replaced, only cleared and refilled.
     */
    private List<MEntity> list = new ArrayList<MEntity>();

    public PopPrdtExpressAmount(Context context) {
        super(context);
        LinearLayout mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        // BOTTOM gravity pins the wrap-content list to the bottom; the rest of the container is
        // the grey area that takes the dismissing click.
        mView.setGravity(Gravity.BOTTOM);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        mView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA666666")));
        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setAnimationStyle(R.style.popwin_anim_style);
        listView.setAdapter(adapter = new ExpresAdapter(context, list));
    }

    /**
     * Every entry must be an ExpresAmount, since the adapter casts each one when it draws a row.
     */
    public void setList(List<? extends MEntity> list) {
        // Entries are copied; the adapter keeps this.list.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void showMView(View v) {
        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private class ExpresAdapter extends BaseObjectListAdapter {
        public ExpresAdapter(Context context, List<? extends MEntity> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView already has its padding and colour, so they are set only on a
            // new one; 12dp is 36px at density 3.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                tv = new TextView(mContext);
                tv.setPadding(pad, pad, pad, pad);
                tv.setTextColor(Color.BLACK);
            }
            ExpresAmount expres = (ExpresAmount) mDatas.get(position);
            tv.setText("运费至" + expres.getAname() + ":" + expres.getAmount());
            return tv;
        }
    }
}
