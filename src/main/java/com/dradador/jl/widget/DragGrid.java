/*
 * Adds pinning rules to the generic drag grid: its change listener refuses any move from or into a
 * pinned leading position and otherwise swaps items in the DragAdapter.
 */
package com.dradador.jl.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dradador.jl.module.apps.bean.GridItem;
import com.dradador.jl.module.home.adapter.DragAdapter;

/**
 * 应用管理中"已选应用"的九宫格：长按拖动排序，前 cannotMoveSize+1 项（内置固定项）不能移动
 */
public class DragGrid extends OceanDragGridView<GridItem> {
	/**
	 * The default of -1 pins nothing, because every position is at least 0.
	 */
	private int cannotMoveSize = -1;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnChangeListener(new OnChanageListener() {
			@Override
			public boolean onChange(int from, int to) {
				// With cannotMoveSize 2, positions 0 to 2 stay fixed, so dragging item 3 over
				// position 1 is rejected and item 3 stays put.
				if (from <= cannotMoveSize || to <= cannotMoveSize) {
					return false;
				}
				((DragAdapter) getAdapter()).exchange(from, to);
				return true;
			}

			@Override
			public void afterChange() {
				((DragAdapter) getAdapter()).setItemHide(INVALID_POSITION);
			}
		});
	}

	public void setCannotMoveSize(int cannotMoveSize) {
		this.cannotMoveSize = cannotMoveSize;
	}
}
