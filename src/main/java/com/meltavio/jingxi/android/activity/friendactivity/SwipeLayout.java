/*
 * A row whose first child slides left to uncover a second child laid out just past its right edge.
 * ViewDragHelper drives the drag: touches reach it through onInterceptTouchEvent and onTouchEvent,
 * and its callback clamps the first child between 0 and minus the second child's width and moves
 * the second child by the same dx. On release or close() it settles through a Runnable reposted
 * each animation frame. updateState maps each position to CLOSED, OPEN or SWIPING and tells the
 * listener about changes, and onLayout reads that state so a relayout keeps an open row open.
 */
package com.meltavio.jingxi.android.activity.friendactivity;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑删除条目：第 0 个子控件是内容，第 1 个是删除按钮，排在内容右边；
 * 向左拖动内容时删除按钮随之露出。
 */
public class SwipeLayout extends FrameLayout {

	private static final int CLOSED = 0;
	private static final int OPEN = 1;
	private static final int SWIPING = 2;

	private final ViewDragHelper dragHelper;
	private View contentView;
	private View deleteView;
	/**
	 * Set in every onLayout; the drag range, clamp and settle targets all read it, so no drag
	 * works before the first layout.
	 */
	private int deleteWidth;
	private int state = CLOSED;
	private float downX, downY;
	private OnSwipeStateChangeListener listener;

	public interface OnSwipeStateChangeListener {
		void onOpen(SwipeLayout swipeLayout);

		void onClose(SwipeLayout swipeLayout);

		void onStartOpen(SwipeLayout swipeLayout);

		void onStartClose(SwipeLayout swipeLayout);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == contentView;
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return deleteWidth;
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				// Keeps content's left within [-deleteWidth, 0], e.g. with deleteWidth 200 a drag
				// to -260 returns -200 and a drag to 30 returns 0.
				return Math.max(-deleteWidth, Math.min(0, left));
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				// The delete view is never captured, so it is shifted by the same dx to stay
				// against the content's right edge.
				deleteView.offsetLeftAndRight(dx);
				updateState(left);
				invalidate();
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// Any leftward fling opens and any rightward fling closes; with no velocity it
				// opens past halfway, e.g. deleteWidth 200 opens when left is below -100.
				boolean open = xvel < 0 || (xvel == 0 && contentView.getLeft() < -deleteWidth / 2);
				dragHelper.settleCapturedViewAt(open ? -deleteWidth : 0, 0);
				startSettling();
			}
		});
	}

	public void setOnSwipeStateChangeListener(OnSwipeStateChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 滑回关闭状态
	 */
	public void close() {
		// smoothSlideViewTo returns false when the content already sits at 0, so no frame loop
		// starts then.
		if (dragHelper.smoothSlideViewTo(contentView, 0, 0)) {
			startSettling();
		}
	}

	/**
	 * 每一帧把内容移动一步，直到滑到目标位置
	 */
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			// continueSettling moves one step and returns true while more remain, so the Runnable
			// reposts itself until the target is reached; each step passes through
			// onViewPositionChanged and updateState.
			if (dragHelper.continueSettling(false)) {
				ViewCompat.postOnAnimation(SwipeLayout.this, this);
			}
		}
	};

	private void startSettling() {
		// Dropping any pending run first keeps a single frame loop when a release and close()
		// overlap.
		removeCallbacks(settle);
		ViewCompat.postOnAnimation(this, settle);
	}

	private void updateState(int left) {
		int old = state;
		// Only the exact end positions count as CLOSED or OPEN; anything between is SWIPING.
		if (left == 0) {
			state = CLOSED;
		} else if (left == -deleteWidth) {
			state = OPEN;
		} else {
			state = SWIPING;
		}
		if (listener == null || old == state) {
			return;
		}
		if (state == CLOSED) {
			listener.onClose(this);
		} else if (state == OPEN) {
			listener.onOpen(this);
		} else if (old == CLOSED) {
			listener.onStartOpen(this);
		} else {
			listener.onStartClose(this);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child order is fixed: index 0 is the dragged content, index 1 the view it uncovers;
		// onLayout uses both without a null check.
		contentView = getChildAt(0);
		deleteView = getChildAt(1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		deleteWidth = deleteView.getMeasuredWidth();
		// Restores the open offset after a relayout, so a row in state OPEN is not laid out
		// closed.
		int contentLeft = state == OPEN ? -deleteWidth : 0;
		int contentRight = contentLeft + contentView.getMeasuredWidth();
		contentView.layout(contentLeft, 0, contentRight, contentView.getMeasuredHeight());
		deleteView.layout(contentRight, 0, contentRight + deleteWidth, deleteView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down point is saved here because the helper may claim the gesture later;
			// onTouchEvent measures MOVE against it.
			downX = ev.getX();
			downY = ev.getY();
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 横向拖动时不让外层列表抢走事件
		if (event.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		dragHelper.processTouchEvent(event);
		// Consuming every event lets the helper see the whole gesture through to UP.
		return true;
	}
}
