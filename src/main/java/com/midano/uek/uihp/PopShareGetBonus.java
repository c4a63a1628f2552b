/*
 * Shows a dark overlay announcing a share reward. The overlay covers the screen from the bottom up
 * to just below the host activity's toolbar area. Its height is the screen height minus the status
 * bar height and the height of the toolbar's parent, measured when the popup is built. Tapping the
 * overlay dismisses it.
 */
package com.midano.uek.uihp;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.midano.uek.R;
import com.midano.ueklb.base.BaseActivity;

import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 分享后获得奖励弹窗
 */

public class PopShareGetBonus extends PopupWindow {

    public PopShareGetBonus(BaseActivity context) {
        super(context);

        View mView = LayoutInflater.from(context).inflate(R.layout.pop_share_get_bonus, null);
        setContentView(mView);

        // If the lookup fails, for example because the layout has no toolbar, this stays 0 and the
        // overlay takes the full screen height.
        int topHeight = 0;
        try {
            Rect windowRect = new Rect();
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);

            // The top of the visible display frame equals the height of the status bar above it.
            int statusHeight = windowRect.top;

            // For example, a toolbar parent of 168 px and a status bar of 72 px give 240, so on a
            // 1920 px screen the popup is 1680 px tall.
            topHeight = ((View)context.findViewById(R.id.toolbar).getParent()).getHeight() + statusHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置弹窗的宽度、高度信息
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(DensityUtils.getScreenH(context) - topHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // Black at alpha 216 of 255, which is about 85 percent opaque.
        int color = Color.argb(216, 0, 0, 0);
        ColorDrawable dw = new ColorDrawable(color);
        setBackgroundDrawable(dw);

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void showPop(View parent) {
        // Anchored to the bottom, so the area left uncovered is at the top, where the toolbar
        // sits.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
