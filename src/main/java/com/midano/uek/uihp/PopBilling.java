/*
 * Shows a full-screen popup over a translucent gray background that lists one entry per MerData,
 * each with its item count, computed total and a checkout button. showList copies the data into
 * the adapter's list, shows the popup at the bottom, then sizes the ListView from a measured row.
 * Tapping the content view dismisses it; tapping a checkout button dismisses it and passes that
 * entry to the registered OnPopBtnCartBilling.
 */
package com.midano.uek.uihp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.ueklb.base.BaseObjectListAdapter;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.MerData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class PopBilling extends PopupWindow {
    private BillingAdapter adapter;
    private ListView listView;
    /**
     * This same list instance is given to the adapter, so showList refills it in place and
     * notifyDataSetChanged shows the new entries.
     */
    private List<MerData> list = new ArrayList<MerData>();
    private OnPopBtnCartBilling onPopBtnCartBilling;

    public PopBilling(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View mView = LayoutInflater.from(context).inflate(
                R.layout.pop_cart_billind, null);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // AA is the alpha byte, so the gray backdrop is partly transparent.
        int color = Color.parseColor("#AA666666");
        ColorDrawable dw = new ColorDrawable(color);
        this.setBackgroundDrawable(dw);

        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setAnimationStyle(R.style.popwin_anim_style);

        listView = (ListView) mView.findViewById(R.id.listView);
        listView.setAdapter(adapter = new BillingAdapter(context, list));
    }

    public void showList(View v, List<MerData> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        try {
            // Height is one measured row times (size + 1), capped at half the screen. A 120 px row
            // with 3 entries gives 480, kept on a 1280 px screen; with 6 entries 840 is cut to
            // 640. Any exception is caught and printed, and the list keeps its previous height.
            View listItem = adapter.getView(0, null, listView);
            listItem.measure(0,0);
            int h = listItem.getMeasuredHeight()*(list.size()+1);
            //高度大于 2分屏的高度时 设为2分屏的高度
            if (h>DensityUtils.getScreenH(getContentView().getContext())/2) {
                h = DensityUtils.getScreenH(getContentView().getContext())/2;
            }
            // The cast requires the ListView to sit in a RelativeLayout; a 10 px top margin is
            // added.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            p.height = h;
            p.setMargins(0, 10, 0, 0);
            listView.setLayoutParams(p);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnPopBtnCartBilling(OnPopBtnCartBilling onPopBtnCartBilling) {
        this.onPopBtnCartBilling = onPopBtnCartBilling;
    }

    private class BillingAdapter extends BaseObjectListAdapter {
        private LayoutInflater inflater;
        public BillingAdapter(Context context, List<? extends MEntity> datas) {
            super(context, datas);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A new row is inflated only when none is recycled; recycled rows keep their view
            // references in the ViewHolder tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_pop_cart_billing, null);
                viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
                viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
                viewHolder.btn1 = (Button) convertView.findViewById(R.id.btn1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final MerData merData = (MerData) mDatas.get(position);
            viewHolder.tv1.setText(merData.getSname());
            viewHolder.tv2.setText("共" + merData.getList().size() + "件，合计：");
            // Total is the sum of price × quantity, both parsed as doubles. Price "12.5" with
            // quantity "2" shows "￥ 25.00". A non-numeric string throws NumberFormatException.
            double sumPrice = 0;
            for (int i = 0; i < merData.getList().size(); i++) {
                sumPrice += Double.valueOf(merData.getList().get(i).getGprice())
                        * Double.valueOf(merData.getList().get(i).getGnum());
            }
            viewHolder.tv3.setText("￥ " + new DecimalFormat("0.00").format(sumPrice));

            // The listener is set again on every bind, so a recycled row acts on the entry it
            // currently shows.
            viewHolder.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onPopBtnCartBilling != null) {
                        onPopBtnCartBilling.gotoBilling(merData);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tv1, tv2, tv3;
            Button btn1;
        }
    }

    /**
     * Receives the merchant entry whose checkout button was tapped, after the popup has closed.
     */
    public interface OnPopBtnCartBilling {
        public void gotoBilling(MerData merData);
    }
}
