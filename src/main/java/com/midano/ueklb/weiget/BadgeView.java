/*
 * Draws a number badge, either from a layout or laid over another view. For a target, the
 * constructor puts the target in a FrameLayout, reusing the parent if it already is one and
 * otherwise wrapping the target in place. The badge is then added above the target and hidden.
 * show() places it at the top right, or at the top left when POSITION_TOP_LEFT_MARGIN is set, and
 * offsets it by badgeMargin.
 */
package com.midano.ueklb.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 数字角标。可写在布局里，也可挂到一个目标视图上（目标放进一个 FrameLayout，角标叠在其上）。
 */
public class BadgeView extends TextView {

	/** 右上角（默认） */
	public static final int POSITION_TOP_RIGHT = 2;
	/** 顶部，距左边 badgeMargin */
	public static final int POSITION_TOP_LEFT_MARGIN = 6;

	private View target;
	/**
	 * Only POSITION_TOP_LEFT_MARGIN is checked in show(); any other value places the badge at the
	 * top right.
	 */
	private int badgePosition = POSITION_TOP_RIGHT;
	/**
	 * Margin in pixels from the left or right edge, depending on the position.
	 */
	private int badgeMargin;

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 挂到 target 上，先隐藏，show() 时显示
	 */
	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		init();
		setVisibility(GONE);
		// The target must already be attached to a parent, or this cast and the calls after it
		// fail.
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container;
		if (parent instanceof FrameLayout) {
			container = (FrameLayout) parent;
		} else {
			// 目标换成一个同样位置、同样布局参数的 FrameLayout
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			// The target must be removed before it can join the new container. The container then
			// takes the target's old index and layout params, so the layout around it does not
			// change.
			parent.removeViewAt(index);
			container = new FrameLayout(context);
			container.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			parent.addView(container, index, lp);
		}
		// Added after the target, so FrameLayout draws the badge on top of it.
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 布局没有给背景时用红底白字的圆角角标样式 */
	private void init() {
		// Applies the default style only when the layout gave no background, so a styled XML badge
		// keeps its look.
		if (getBackground() == null) {
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.RED);
			// The large radius is clamped to the badge height and gives round ends.
			bg.setCornerRadius(100);
			setBackground(bg);
			setTextColor(Color.WHITE);
			setGravity(Gravity.CENTER);
			// Converts 4 dp to pixels; at a density of 3.0 the side padding is 12 px.
			int pad = (int) (4 * getResources().getDisplayMetrics().density);
			setPadding(pad, 0, pad, 0);
		}
	}

	public void setBadgePosition(int badgePosition) {
		this.badgePosition = badgePosition;
	}

	public void setBadgeMargin(int badgeMargin) {
		this.badgeMargin = badgeMargin;
	}

	public void show() {
		if (target != null) {
			// This cast holds because the target constructor gave the badge
			// FrameLayout.LayoutParams; a badge from a layout skips this block.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
			if (badgePosition == POSITION_TOP_LEFT_MARGIN) {
				lp.gravity = Gravity.TOP | Gravity.LEFT;
				lp.setMargins(badgeMargin, 0, 0, 0);
			} else {
				lp.gravity = Gravity.TOP | Gravity.RIGHT;
				// For example, a margin of 10 moves the badge 10 px in from the container's right
				// edge.
				lp.setMargins(0, 0, badgeMargin, 0);
			}
			setLayoutParams(lp);
		}
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
