/*
 * Tracks only bitmaps passed through setImageBitmap; images set by other means are never recycled.
 */
package com.dradador.jl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 换图时回收上一张由setImageBitmap设置的位图，避免大图占用内存
 */
public class RecycleImageView extends ImageView {
	private Bitmap mBitmap;

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		Bitmap old = mBitmap;
		mBitmap = bm;
		// The new image is set before the old one is recycled, so the view never draws a recycled
		// bitmap; callers must not use the old bitmap anywhere else afterwards.
		super.setImageBitmap(bm);
		if (old != null && old != bm && !old.isRecycled()) {
			old.recycle();
		}
	}
}
