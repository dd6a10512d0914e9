/*
 * Draws one circle per page of a ViewPager's adapter in a horizontally centred row, filling the
 * current page's circle and outlining the rest. setViewPager first detaches the listener and
 * observer from any previous pager and adapter. It then listens for page selections and adapter
 * data changes, each of which triggers a redraw. The adapter is read only in setViewPager, and
 * onDraw takes the page count from it on every draw.
 */
package com.dradador.jl.widget.pageindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器：每页一个空心圆，当前页实心
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 3 dp. Circle centres are four radii apart, so the gap between circles is two radii.
	 */
	private final float mRadius;
	private ViewPager mViewPager;
	private PagerAdapter mAdapter;
	private int mCurrentPage;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
		}
	};

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mPaintFill.setColor(Color.WHITE);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(density);
		mPaintStroke.setColor(Color.LTGRAY);
	}

	public void setViewPager(ViewPager view) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mViewPager = view;
		mAdapter = view.getAdapter();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		view.addOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	/**
	 * Updates the highlighted page directly, so the indicator changes even before a pager is
	 * attached.
	 */
	public void setCurrentItem(int item) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
		mCurrentPage = item;
		invalidate();
	}

	public void setStrokeColor(int color) {
		mPaintStroke.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Diameter plus stroke width, padding and one extra pixel. At density 2, that is 12 + 2 +
		// 1 = 15 px plus padding.
		int height = (int) (2 * mRadius + mPaintStroke.getStrokeWidth()) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		float step = 4 * mRadius;
		// Centres the row. For example, a width of 300, 3 pages and radius 6 give step 24 and a
		// first x of (300 − 48) / 2 = 126, so centres fall at 126, 150 and 174. With 0 pages,
		// nothing is drawn.
		float x = (getWidth() - (count - 1) * step) / 2;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++, x += step) {
			canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
