/*
 * Drives the unselected-apps grid. It draws cells with DragAdapter.bindItem but extends the plain
 * adapter, so there is no dragged slot; only the cell marked for removal and, while visible is
 * false, the last cell are hidden.
 */
package com.dradador.jl.module.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.apps.bean.GridItem;

import java.util.ArrayList;

/**
 * 应用管理中"更多应用"（未选）的九宫格，移入移出的显示规则同 DragAdapter
 */
public class OtherAdapter extends AbsAdapter<GridItem> {
	private boolean visible = true;
	private int remove = -1;

	public OtherAdapter(Activity context, ArrayList<GridItem> list) {
		super(context);
		setList(list);
	}

	public ArrayList<GridItem> getOtherList() {
		return (ArrayList<GridItem>) mList;
	}

	public void addItem(GridItem item) {
		mList.add(item);
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		// Does not redraw; the change shows on the next notify or layout pass.
		this.visible = visible;
	}

	public void setRemove(int position) {
		remove = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// An out-of-range mark is ignored, but the mark is still reset and the grid redrawn.
		if (remove >= 0 && remove < mList.size()) {
			mList.remove(remove);
		}
		remove = -1;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = DragAdapter.bindItem(mInflater, convertView, parent, getItem(position));
		// For example, with 3 items and visible false, cell 2 is drawn invisible.
		boolean hidden = position == remove || (!visible && position == mList.size() - 1);
		convertView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}
}
