/*
 * Adds long-press drag reordering to a GridView whose adapter is an AbsDragAdapter. On down it
 * records the touched position and schedules startDrag after the long-press timeout; moving past
 * the touch slop first cancels it. While dragging, each move over another position asks the
 * listener to accept the move, and dispatchDraw draws the floating copy under the finger. Release
 * or cancel ends the drag and either reports afterChange or just unhides the item.
 */
package com.dradador.jl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.dradador.jl.base.AbsDragAdapter;

/**
 * 可拖拽排序的GridView（适配器为AbsDragAdapter）：长按一项后拖动，经过其他位置时由OnChanageListener
 * 决定是否移动，松手时若有移动回调afterChange
 */
public class OceanDragGridView<T> extends GridView {

	public interface OnChanageListener {
		/** 把from位置的项移到to，返回false表示不允许 */
		boolean onChange(int from, int to);

		void afterChange();
	}

	private final int mTouchSlop;
	private OnChanageListener mListener;
	private View mDragView;
	/**
	 * Tracks the item's current position during a drag, updated after each accepted move.
	 */
	private int mDragPosition = INVALID_POSITION;
	/**
	 * Reset when a drag starts; it decides whether release calls afterChange.
	 */
	private boolean mMoved;
	/**
	 * mX and mY always hold the latest touch point; mOffsetX and mOffsetY hold the finger's offset
	 * inside the dragged item.
	 */
	private int mDownX, mDownY, mX, mY, mOffsetX, mOffsetY;
	private final Runnable mStartDrag = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public OceanDragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnChangeListener(OnChanageListener listener) {
		mListener = listener;
	}

	@SuppressWarnings("unchecked")
	private AbsDragAdapter<T> dragAdapter() {
		// Returns null for any other adapter type, which keeps a drag from ever being scheduled.
		return getAdapter() instanceof AbsDragAdapter ? (AbsDragAdapter<T>) getAdapter() : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mX = (int) ev.getX();
		mY = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mX;
			mDownY = mY;
			mDragPosition = pointToPosition(mX, mY);
			// A drag is only scheduled when a listener and a drag adapter are both present, so
			// later code may use them while mDragView is set.
			if (mDragPosition != INVALID_POSITION && mListener != null && dragAdapter() != null) {
				postDelayed(mStartDrag, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragView != null) {
				int to = pointToPosition(mX, mY);
				// Positions are exchanged one step at a time. Dragging from 3 over 4 and then 5
				// calls onChange(3,4) and then onChange(4,5).
				if (to != INVALID_POSITION && to != mDragPosition && mListener.onChange(mDragPosition, to)) {
					mDragPosition = to;
					mMoved = true;
				}
				invalidate();
				// Consuming the move without calling super stops the grid from scrolling while an
				// item is held.
				return true;
			}
			if (Math.abs(mX - mDownX) > mTouchSlop || Math.abs(mY - mDownY) > mTouchSlop) {
				// Moving beyond the slop before the timeout means a scroll, not a long press.
				removeCallbacks(mStartDrag);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mStartDrag);
			if (mDragView != null) {
				mDragView = null;
				if (mMoved) {
					mListener.afterChange();
				} else {
					// When the item never moved there is nothing to report, so it is simply shown
					// again.
					dragAdapter().setItemHide(INVALID_POSITION);
				}
				invalidate();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 长按后：隐藏原项，用适配器生成的同一项视图跟随手指 */
	private void startDrag() {
		// Child views are indexed from the first visible row, so the absolute position is
		// converted first.
		View child = getChildAt(mDragPosition - getFirstVisiblePosition());
		if (child == null) {
			// The touched item may have scrolled off screen before the long press fired; the drag
			// is then skipped.
			return;
		}
		mDragView = dragAdapter().inflateView(mDragPosition);
		mDragView.measure(MeasureSpec.makeMeasureSpec(child.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(child.getHeight(), MeasureSpec.EXACTLY));
		mDragView.layout(0, 0, child.getWidth(), child.getHeight());
		// Keeps the finger at the same point inside the copy. A down at (130,70) on an item at
		// (100,50) gives an offset of (30,20).
		mOffsetX = mDownX - child.getLeft();
		mOffsetY = mDownY - child.getTop();
		mMoved = false;
		dragAdapter().setItemHide(mDragPosition);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragView != null) {
			canvas.save();
			// Continuing that example, a finger at (200,90) draws the copy's top-left corner at
			// (170,70).
			canvas.translate(mX - mOffsetX, mY - mOffsetY);
			mDragView.draw(canvas);
			canvas.restore();
		}
	}
}
