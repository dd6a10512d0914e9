/*
 * Lets an image carousel report plain taps and keep horizontal swipes away from scrolling parents.
 * dispatchTouchEvent records the down point that onTouchEvent later uses to tell a tap from a
 * drag.
 */
package com.dradador.jl.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 图片轮播ViewPager：单击（未滑动）且页面自身不处理点击时回调当前页；横向滑动时不让父列表拦截
 */
public class ImageViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch(int currItem);
	}

	/**
	 * The platform's distance in pixels that a touch may move and still count as a tap.
	 */
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private OnSingleTouchListener mListener;

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Measured against the previous down point; on ACTION_DOWN these values are computed but
		// not used.
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once horizontal motion outweighs vertical motion, parents such as a vertical list
			// are asked not to steal the rest of the gesture.
			if (dx > dy && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 只在页面自身不处理点击时到达这里 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A tap means moving less than mTouchSlop on both axes between down and up, and it needs a
		// non-empty adapter so getCurrentItem refers to a real page.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null && Math.abs(ev.getX() - mDownX) < mTouchSlop
				&& Math.abs(ev.getY() - mDownY) < mTouchSlop && getAdapter() != null && getAdapter().getCount() > 0) {
			mListener.onSingleTouch(getCurrentItem());
		}
		return super.onTouchEvent(ev);
	}
}
