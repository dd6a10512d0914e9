/*
 * Lays out every adapter item in one row, shifted left by a scroll offset. Each layout pass
 * removes all children and asks the adapter for fresh views with no view reuse, so both data-set
 * changes and scrollTo only need to request a layout.
 */
package com.dradador.jl.widget.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的各项从左到右依次排开，数据变化时重新排列；scrollTo(x)把内容向左移x像素
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private int mOffsetX;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * The old adapter is unregistered first so its later changes no longer trigger layouts here.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Selection is not supported; this does nothing.
	 */
	@Override
	public void setSelection(int position) {
	}

	/** 横向滚动到x像素处（负数按0） */
	public void scrollTo(int x) {
		mOffsetX = Math.max(0, x);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int height = b - t - getPaddingTop() - getPaddingBottom();
		int left = getPaddingLeft() - mOffsetX;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// A null convertView always makes the adapter build a new view.
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
			// Width is exact only for fixed pixel widths; WRAP_CONTENT and MATCH_PARENT are both
			// measured by content. Height is capped at the padded space, which is never negative.
			child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.AT_MOST));
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			// With left padding 10, offset 30 and items 80 wide, items start at x -20, 60 and 140.
			left += child.getMeasuredWidth();
		}
	}
}
