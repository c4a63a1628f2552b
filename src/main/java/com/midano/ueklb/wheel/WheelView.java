/*
 * Draws a vertical list of adapter texts centred on the current index and turns finger drags into
 * index changes. onTouchEvent passes each move's pixel distance to scroll. scroll keeps a sub-row
 * offset, moves mCurrentItem through setCurrentItem once the offset passes half a row, and clamps
 * at both ends. onDraw shifts every row by that offset, then paints the shadows and the two lines
 * that frame the centre row. Listeners fire only from setCurrentItem, once per change, even when
 * one move jumps several rows.
 */
package com.midano.ueklb.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.midano.ueklb.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：中间一行是当前项，上下拖动切换，每换一项都通知监听者原索引和新索引
 */
public class WheelView extends View {

	private AbstractWheelTextAdapter mViewAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem = 0;
	/** 拖动中未满一项的偏移（像素，向上为正） */
	private float mScrollingOffset;
	private float mLastY;
	/**
	 * Row height in pixels, twice the 18sp text size; measure, draw and scroll all step by it.
	 */
	private int mItemHeight;

	private Paint mTextPaint;
	private Paint mLinePaint;
	private GradientDrawable mTopShadow;
	private GradientDrawable mBottomShadow;

	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		mItemHeight = (int) (textSize * 2);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(Color.parseColor("#333333"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint = new Paint();
		mLinePaint.setColor(Color.parseColor("#CCCCCC"));
		setShadowColor(0xefffffff, 0xcfffffff, 0x3fffffff);
	}

	/** 上下两端渐隐阴影的颜色，从边缘到中间 */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		mScrollingOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** 索引在适配器范围内且与当前不同时切换，并通知监听者 */
	public void setCurrentItem(int index) {
		if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
		float center = getHeight() / 2f;
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// ascent is negative, so this puts the vertical middle of the text on the view's centre
		// line.
		float baseline = center - (fm.ascent + fm.descent) / 2;
		// One row more than half on each side, so rows sliding in from an edge during a drag are
		// drawn too; with 5 visible items, rows current-3 to current+3 are drawn.
		int half = mVisibleItems / 2 + 1;
		for (int i = Math.max(0, mCurrentItem - half); i <= mCurrentItem + half && i < count; i++) {
			CharSequence text = mViewAdapter.getItem(i);
			float y = baseline + (i - mCurrentItem) * mItemHeight - mScrollingOffset;
			canvas.drawText(text, 0, text.length(), getWidth() / 2f, y, mTextPaint);
		}
		int top = (int) (center - mItemHeight / 2f);
		int bottom = top + mItemHeight;
		mTopShadow.setBounds(0, 0, getWidth(), top);
		mTopShadow.draw(canvas);
		mBottomShadow.setBounds(0, bottom, getWidth(), getHeight());
		mBottomShadow.draw(canvas);
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Old y minus new y: a finger moving up gives a positive delta, toward higher indexes.
			scroll(mLastY - event.getY());
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手停在最近的一项
			mScrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/** 拖动 delta 像素（向上为正），越过半项就换到下一项，到两端为止 */
	private void scroll(float delta) {
		int last = mViewAdapter.getItemsCount() - 1;
		mScrollingOffset += delta;
		// Example with 100px rows, current item 2 and a delta of 160: the offset of 160 rounds to
		// 2 rows, so item becomes 4 and the offset becomes -40. Row 4 is then drawn 40px low until
		// the next move or release.
		int item = Math.max(0, Math.min(last, mCurrentItem + Math.round(mScrollingOffset / mItemHeight)));
		mScrollingOffset -= (item - mCurrentItem) * mItemHeight;
		// At the first or last item, any drag further outward is dropped, so the wheel cannot be
		// pulled past its ends.
		if ((item == 0 && mScrollingOffset < 0) || (item == last && mScrollingOffset > 0)) {
			mScrollingOffset = 0;
		}
		// The offset was already rebased to the new item above. setCurrentItem returns early when
		// the item is unchanged, so listeners hear only real changes.
		setCurrentItem(item);
		invalidate();
	}
}
