/*
 * A horizontal scroll view that only forwards its two constructors to HorizontalScrollView, adding
 * no behavior of its own.
 */
package com.dradador.jl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Short cut ,horizontal scroll space
 */
public class ShotcutScrollView extends HorizontalScrollView {

	public ShotcutScrollView(Context context) {
		super(context);
	}

	public ShotcutScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
}
