/*
 * Shows a small notice after an item is added to the cart. The notice does not take focus, so the
 * screen underneath stays usable. Tapping it dismisses the notice, starts SimpleFragmActivity with
 * FgmConstKey set to 113, and finishes the activity that showed it. showPop anchors the notice at
 * the bottom-right of the window, raised by twice the height of the given view.
 */
package com.midano.uek.uihp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.midano.uek.R;
import com.midano.uek.uiay.SimpleFragmActivity;

/**
 * PopSaveCartSuccess -
 * <br>
 * <b>功能简述</b><br>
 * <p>点击购物车成功后的弹层提示</p>
 */
public class PopSaveCartSuccess extends PopupWindow {

    public PopSaveCartSuccess(final Activity context) {
        super(context);
        View mContentView = LayoutInflater.from(context).inflate(R.layout.pop_prdt_addcart_success, null);
        setContentView(mContentView);

        //设置弹窗的宽度、高度信息
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being neither focusable nor outside-touchable, the notice does not capture the back key
        // or outside touches. It closes only through its own click handler or a dismiss call.
        setFocusable(false);
        setOutsideTouchable(false);
        update();

        Drawable drawable = context.getResources().getDrawable(R.drawable.pop_save_cart_success);
        setBackgroundDrawable(drawable);

        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 跳转到购物车界面
                Intent intent = new Intent(context, SimpleFragmActivity.class);
                intent.putExtra("FgmConstKey", 113);
                context.startActivity(intent);
                // Finishing the activity removes it from the back stack, so pressing back in the
                // cart screen does not return to this screen.
                context.finish();
            }
        });
    }

    public void showPop(View v) {
        // With BOTTOM gravity the y offset is measured upward from the bottom edge. For example, a
        // view 48 px tall places the notice 96 px above the bottom.
        showAtLocation(v, Gravity.BOTTOM|Gravity.RIGHT, 0, v.getHeight() * 2);
    }

}
