/*
 * Caches a row's child views in a SparseArray kept as the row view's tag, so findViewById runs
 * only the first time each id is asked for on that row view.
 */
package com.dradador.jl.common.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 把子View缓存在convertView的tag里，复用行时不再findViewById
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// Throws ClassCastException if the tag already holds an object that is not a SparseArray.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		// An id that is not found caches null, so findViewById is simply retried on later calls
		// for that id.
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
