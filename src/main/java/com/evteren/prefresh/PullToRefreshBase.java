/*
 * Wraps one scrollable view between a header and a footer loading row, which a negative top and
 * bottom padding keeps off screen, and lets the user pull either row into view by scrolling the
 * container. Touches go through onInterceptTouchEvent and onTouchEvent. On ACTION_DOWN the start Y
 * is recorded. checkDragStart picks a direction once the finger passes the touch slop while the
 * inner view sits at its edge. pullTo then moves the container and switches the row between the
 * pull and release labels. ACTION_UP ends in startRefreshing or onRefreshComplete. mRefreshing
 * turns off all touch handling until onRefreshComplete is called, and mFromStart, set when a drag
 * starts, chooses the header or the footer and the callback.
 */
package com.evteren.prefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载容器。头部和尾部的加载布局藏在可刷新视图的上方和下方（负的上下内边距），
 * 在可刷新视图到顶时下拉、到底时上拉把它们拉出来，拉过一个头部高度后松手即刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 允许的拉动方向 */
	public static enum Mode {
		/**
		 * PULL_FROM_START allows only a downward pull at the top, BOTH also allows an upward pull
		 * at the bottom, and DISABLED makes both touch handlers return false at once.
		 */
		DISABLED, PULL_FROM_START, BOTH
	}

	/**
	 * One callback for either direction; setting it through setOnRefreshListener drops any
	 * OnRefreshListener2.
	 */
	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Separate callbacks for the header and the footer; setting this kind drops any
	 * OnRefreshListener.
	 */
	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动距离与拉出距离之比 */
	private static final float FRICTION = 2.0f;

	private Mode mMode = Mode.PULL_FROM_START;
	private T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	/**
	 * Height of each loading row in pixels. It is also the pulled distance at which release starts
	 * a refresh, and the scroll offset held while refreshing.
	 */
	private int mLoadingHeight;
	private int mTouchSlop;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	/**
	 * Y where the gesture began; once a drag starts it moves one slop toward the pull, so the pull
	 * starts from offset 0.
	 */
	private float mInitialY;
	private boolean mIsBeingDragged;
	/** 当前（或最近一次）拉动是否从顶部开始 */
	private boolean mFromStart;
	/**
	 * True from startRefreshing until onRefreshComplete; while it is set, touches are ignored and
	 * setRefreshing does nothing.
	 */
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp in pixels, e.g. 180 at density 3.
		mLoadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
		mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
		mRefreshableView = createRefreshableView(context, attrs);
		// 布局里的属性（分隔线、列数等）交给内部视图，id 只留给外层
		mRefreshableView.setId(View.NO_ID);
		mRefreshableViewWrapper = new FrameLayout(context);
		// The wrapper gives subclasses a place to put views, such as an empty view, on top of the
		// inner view.
		mRefreshableViewWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		addView(mHeaderLayout, LayoutParams.MATCH_PARENT, mLoadingHeight);
		// Zero height with weight 1 gives the wrapper all the height the two loading rows leave.
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, LayoutParams.MATCH_PARENT, mLoadingHeight);
		// 头尾各移出可见区一个加载布局的高度
		setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
	}

	/** 创建被包裹的可刷新视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** 可刷新视图所在的容器（空视图也放在这里） */
	protected final FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** 代码触发下拉刷新：显示头部并回调下拉监听 */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * With doScroll false the header still gets the refreshing label and the listener is still
	 * called, but the row stays hidden at scroll 0.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!mRefreshing) {
			startRefreshing(true, doScroll);
		}
	}

	/** 刷新结束，收起加载布局 */
	public final void onRefreshComplete() {
		// Scroll 0 puts both rows back behind the negative padding; a drag released short of the
		// threshold ends here too.
		mRefreshing = false;
		mIsBeingDragged = false;
		mHeaderLayout.setState(LoadingLayout.PULL);
		mFooterLayout.setState(LoadingLayout.PULL);
		scrollTo(0, 0);
	}

	private void startRefreshing(boolean fromStart, boolean doScroll) {
		// Set before the listener runs, so a listener that calls onRefreshComplete at once ends
		// the refresh straight away.
		mRefreshing = true;
		mFromStart = fromStart;
		(fromStart ? mHeaderLayout : mFooterLayout).setState(LoadingLayout.REFRESHING);
		if (doScroll) {
			// -mLoadingHeight shows exactly the whole header, +mLoadingHeight the whole footer.
			scrollTo(0, fromStart ? -mLoadingHeight : mLoadingHeight);
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** 可刷新视图在该方向（负：向上，正：向下）已无法再滚动 */
	private boolean isReadyForPull(int direction) {
		// List views are asked through canScrollList and other views through canScrollVertically;
		// a negative direction asks about scrolling toward the top.
		if (mRefreshableView instanceof AbsListView) {
			return !((AbsListView) mRefreshableView).canScrollList(direction);
		}
		return !mRefreshableView.canScrollVertically(direction);
	}

	/** 移动超过 touchSlop 且方向被模式允许、视图已到边时开始拉动 */
	private void checkDragStart(float y) {
		// A positive diff means the finger moved down. That starts a header pull in any enabled
		// mode if the view cannot scroll up; an upward move starts a footer pull only in BOTH.
		// Otherwise nothing changes and the next move tries again.
		float diff = y - mInitialY;
		if (diff > mTouchSlop && mMode != Mode.DISABLED && isReadyForPull(-1)) {
			mFromStart = true;
		} else if (diff < -mTouchSlop && mMode == Mode.BOTH && isReadyForPull(1)) {
			mFromStart = false;
		} else {
			return;
		}
		mIsBeingDragged = true;
		// With start 100 and slop 8, a downward drag detected at 110 moves the start to 108, so
		// the first pullTo gives offset 1 and not 5.
		mInitialY += mFromStart ? mTouchSlop : -mTouchSlop;
	}

	private void pullTo(float y) {
		// The distance is measured along the pull, so moving back past the start clamps to 0 and
		// does not reveal the other row.
		float diff = mFromStart ? y - mInitialY : mInitialY - y;
		// FRICTION halves the finger travel: 300px of movement scrolls 150px, which passes a 120px
		// row and shows the release label.
		int offset = (int) (Math.max(0, diff) / FRICTION);
		scrollTo(0, mFromStart ? -offset : offset);
		(mFromStart ? mHeaderLayout : mFooterLayout).setState(offset >= mLoadingHeight ? LoadingLayout.RELEASE
				: LoadingLayout.PULL);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here leaves every touch to the inner view.
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkDragStart(event.getY());
			}
			break;
		}
		// Once this returns true, the rest of the gesture goes to onTouchEvent and the child gets
		// a cancel.
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mIsBeingDragged = false;
			// Taking DOWN is needed to get the later MOVE events of a gesture that no child took.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				pullTo(event.getY());
			} else {
				checkDragStart(event.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// The final position is applied first, so the threshold test below uses the Y of
				// the up event.
				pullTo(event.getY());
				// Only ACTION_UP can start a refresh; a cancelled drag collapses even when pulled
				// past the threshold.
				if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(getScrollY()) >= mLoadingHeight) {
					startRefreshing(mFromStart, true);
				} else {
					onRefreshComplete();
				}
				return true;
			}
			break;
		}
		return false;
	}

	/** 头部/尾部的加载布局：一行提示文字（可带图标）和一行最近更新时间 */
	static class LoadingLayout extends LinearLayout implements ILoadingLayout {
		/**
		 * These codes index mLabels, so they must stay 0, 1 and 2.
		 */
		static final int PULL = 0;
		static final int RELEASE = 1;
		static final int REFRESHING = 2;

		private TextView mLabel;
		private TextView mSubLabel;
		private CharSequence[] mLabels;
		private int mState;

		LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel,
				CharSequence refreshingLabel) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			mLabels = new CharSequence[] { pullLabel, releaseLabel, refreshingLabel };
			mLabel = new TextView(context);
			mLabel.setText(pullLabel);
			mSubLabel = new TextView(context);
			mSubLabel.setVisibility(GONE);
			addView(mLabel);
			addView(mSubLabel);
		}

		/**
		 * Any state outside 0 to 2 throws from the array index.
		 */
		void setState(int state) {
			mState = state;
			mLabel.setText(mLabels[state]);
		}

		/**
		 * Applying the current state again makes a changed label show at once when it is the one
		 * on screen.
		 */
		private void setLabel(int state, CharSequence label) {
			mLabels[state] = label;
			setState(mState);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			setLabel(PULL, pullLabel);
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			setLabel(REFRESHING, refreshingLabel);
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			setLabel(RELEASE, releaseLabel);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mLabel.setTypeface(tf);
			mSubLabel.setTypeface(tf);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubLabel.setText(label);
			// An empty or null label hides the row, so it takes no space.
			mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
		}

		@Override
		public void setLoadingDrawable(Drawable imageDrawable) {
			mLabel.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
		}
	}
}
