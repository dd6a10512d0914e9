/*
 * Backs the draggable selected-apps grid, changing its list in place. A cell is hidden for any of
 * three reasons: it is the slot being dragged (mHidePosition from the base class), it is marked
 * for removal, or it is the last cell while visible is false. bindItem is shared with
 * OtherAdapter, so both grids draw cells the same way.
 */
package com.dradador.jl.module.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsDragAdapter;
import com.dradador.jl.module.apps.bean.GridItem;
import com.dradador.jl.widget.imageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 应用管理中"已选应用"的可拖拽九宫格。移入的新项在动画结束前不显示（visible 为 false 时隐藏最后一项），
 * 移出的项先由 setRemove 标记，动画结束后 remove 删除。
 */
public class DragAdapter extends AbsDragAdapter<GridItem> {
	private boolean visible = true;
	/**
	 * -1 means nothing is marked; any other index hides that cell until remove() deletes it.
	 */
	private int remove = -1;

	public DragAdapter(Activity context, ArrayList<GridItem> list) {
		super(context);
		setList(list);
	}

	public ArrayList<GridItem> getDragList() {
		return (ArrayList<GridItem>) mList;
	}

	public ArrayList<GridItem> getSelectList() {
		// Returns the same list as getDragList.
		return getDragList();
	}

	public void addItem(GridItem item) {
		mList.add(item);
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		// Does not call notifyDataSetChanged, so the change shows only on the next redraw.
		this.visible = visible;
	}

	public void setRemove(int position) {
		remove = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// An out-of-range mark is ignored, but the mark is still reset to -1 and the grid redrawn.
		if (remove >= 0 && remove < mList.size()) {
			mList.remove(remove);
		}
		remove = -1;
		notifyDataSetChanged();
	}

	/** 拖动中把 from 处的项移到 to，并隐藏它的新位置 */
	public void exchange(int from, int to) {
		// Removes first, then inserts at to: for A,B,C with from 0 and to 2 this gives B,C,A, and
		// the items in between shift by one.
		mList.add(to, mList.remove(from));
		setItemHide(to);
	}

	@Override
	public View inflateView(int position) {
		// Builds a fresh cell for the position with no parent and no recycled view.
		return getView(position, null, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = bindItem(mInflater, convertView, parent, getItem(position));
		// For example, with 5 items and visible false, cell 4 is hidden even when it is neither
		// dragged nor marked.
		boolean hidden = position == mHidePosition || position == remove || (!visible && position == mList.size() - 1);
		convertView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	/** 一格：图标（内置资源或网络图片）和名称 */
	static View bindItem(LayoutInflater inflater, View convertView, ViewGroup parent, GridItem item) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_manager_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon_item);
		((TextView) convertView.findViewById(R.id.text_item)).setText(item.getTitle());
		// The icon id wins over icon_url; with neither, a recycled view keeps whatever image it
		// showed before.
		if (item.getIcon() != 0) {
			icon.setImageResource(item.getIcon());
		} else if (!TextUtils.isEmpty(item.getIcon_url())) {
			ImageLoader.getInstance().displayImage(item.getIcon_url(), icon);
		}
		return convertView;
	}
}
