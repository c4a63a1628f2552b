/*
 * Builds a small drop-down menu popup with a back button and a home button. The caller's listener
 * receives the clicks on both buttons. The constructor inflates the layout and sets the size,
 * focus, a fully transparent background and the animation. showDown then anchors the popup under a
 * given view, and tapping the content root dismisses it.
 */
package com.midano.uek.uihp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.midano.uek.R;

/**
 * 主页面 菜单弹窗
 */
public class PopHomeMenu extends PopupWindow {

    public PopHomeMenu(Context context, View.OnClickListener clickListener) {
        super(context);
        init(context, clickListener);
    }

    private void init(Context context, View.OnClickListener clickListener) {

        // The layout is inflated with a null parent because the PopupWindow holds the content, and
        // its size comes from setWidth and setHeight instead.
        View mView = LayoutInflater.from(context).inflate(R.layout.pop_home_menu, null);
        setContentView(mView);

        //设置弹窗的宽度、高度信息
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        int color = Color.parseColor("#00000000");
        ColorDrawable dw = new ColorDrawable(color);
        setBackgroundDrawable(dw);

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置popwindow 动画
        setAnimationStyle(R.style.popwin_anim_style);

        // Both buttons share one listener, so the caller must tell them apart by view id. This
        // code does not dismiss the popup when either button is clicked.
        mView.findViewById(R.id.imgv_menu_back).setOnClickListener(clickListener);
        mView.findViewById(R.id.imgv_menu_home).setOnClickListener(clickListener);

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showDown(View parent) {
        // showAsDropDown places the popup's top-left corner at the parent's bottom-left corner.
        showAsDropDown(parent);
    }
}
