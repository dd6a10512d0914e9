/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can
 * hold, so the grid takes the height of all its rows instead of scrolling.
 */
package com.dradador.jl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 应用管理中"更多应用"的九宫格：按全部行的高度测量，自身不滚动
 */
public class OtherGridView extends GridView {

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
