/*
 * Draws an on/off switch and toggles it on click. performClick flips the state, redraws and
 * notifies the listener with the new value. setCheck changes state silently and needs refresh to
 * show it.
 */
package com.dradador.jl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换并回调OnChanged；setCheck只改状态不回调，refresh重绘
 */
public class SlideButton extends View {

	public interface OnChangedListener {
		void OnChanged(boolean checkState);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mDensity;
	private boolean mChecked;
	private OnChangedListener mListener;

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		setClickable(true);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	public void setCheck(boolean checked) {
		mChecked = checked;
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void refresh() {
		invalidate();
	}

	@Override
	public boolean performClick() {
		// Flipped before the listener runs, so OnChanged receives the new state.
		mChecked = !mChecked;
		invalidate();
		if (mListener != null) {
			mListener.OnChanged(mChecked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default size is 52 by 32 dp, which resolveSize may shrink or override under the
		// parent's constraints.
		setMeasuredDimension(resolveSize((int) (52 * mDensity), widthMeasureSpec),
				resolveSize((int) (32 * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 开关靠右绘制，宽度超出时左侧留空
		float h = Math.min(getHeight(), 32 * mDensity);
		// Example at density 2 in a 200 by 64 view: h is 64 and w is 104, so the track spans x
		// from 96 to 200.
		float w = Math.min(getWidth(), 52 * mDensity);
		float top = (getHeight() - h) / 2;
		mRect.set(getWidth() - w, top, getWidth(), top + h);
		mPaint.setColor(mChecked ? 0xFF4CAF50 : Color.LTGRAY);
		canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
		mPaint.setColor(Color.WHITE);
		// The thumb sits 2 dp inside the track. In the same example its radius is 28, with its
		// centre at x 168 when checked and x 128 when not.
		float r = h / 2 - 2 * mDensity;
		canvas.drawCircle(mChecked ? mRect.right - h / 2 : mRect.left + h / 2, top + h / 2, r, mPaint);
	}
}
