/*
 * Shows a bottom sheet to confirm a withdrawal, filled with the user's avatar and name from the
 * application's user info. The caller attaches the confirm action with setOnClickListener. showPop
 * then writes the fee and the net amount before showing the sheet. Tapping the content root
 * dismisses the sheet, but the confirm listener does not close it by itself.
 */
package com.midano.uek.uihp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.ueklb.base.BaseApplication;
import com.midano.ueklb.until.ImageLoader;

import java.text.DecimalFormat;

/**
 * 提现确认
 */

public class PopWithdrawalConfirm extends PopupWindow{

    private View mView;

    public PopWithdrawalConfirm(Activity context, BaseApplication mApplication) {
        super(context);

        mView = LayoutInflater.from(context).inflate(R.layout.pop_withdrawal_confirm, null);
        setContentView(mView);

        //设置弹窗的宽度、高度信息
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        int color = Color.parseColor("#AA666666");
        ColorDrawable dw = new ColorDrawable(color);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popwin_anim_style);

        // Requires mApplication.uinfo to be non-null, since both the avatar and the name are read
        // from it.
        ImageLoader.display(mView.findViewById(R.id.imgv_head), mApplication.uinfo.getHimg());
        ((TextView)mView.findViewById(R.id.tv1)).setText(mApplication.uinfo.getName());
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Returns this so it can be chained before showPop.
     */
    public PopWithdrawalConfirm setOnClickListener(View.OnClickListener listener) {
        mView.findViewById(R.id.btn_comfirm).setOnClickListener(listener);
        return this;
    }

    public void showPop(View parent, float charge, float amount) {
        DecimalFormat df=new DecimalFormat("0.00");
        ((TextView)mView.findViewById(R.id.tv2)).setText("￥" + charge);
        ((TextView)mView.findViewById(R.id.tv4)).setText("￥" + df.format(amount - charge));
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
