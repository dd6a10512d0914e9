/*
 * Adapter base that records one position to hide, namely the dragged item. Subclasses supply
 * inflateView and read mHidePosition, which starts at INVALID_POSITION so that nothing is hidden.
 */
package com.dradador.jl.base;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * 可拖拽列表的适配器基类，可隐藏正在拖拽的项
 * 
 * @param <T>
 */
public abstract class AbsDragAdapter<T> extends AbsAdapter<T> {
	protected int mHidePosition;

	public AbsDragAdapter(Context mcontext) {
		super(mcontext);
		mHidePosition = AdapterView.INVALID_POSITION;
	}

	public abstract View inflateView(int position);

	/**
	 * 设置拖拽项
	 * 
	 * @param position
	 */
	public void setItemHide(int position) {
		mHidePosition = position;
		notifyDataSetChanged();
	}

}
