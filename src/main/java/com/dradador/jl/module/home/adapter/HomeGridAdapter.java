/*
 * Draws the home grid of four columns with an optional fixed row height and a per-cell delete
 * button. Deleting removes the item, tells ThirdAppHelper and each of its listeners, then adds or
 * trims blank cells so the last row stays full. The add-more cell, found by its gray add icon,
 * marks where the draggable cells end.
 */
package com.dradador.jl.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsDragAdapter;
import com.dradador.jl.module.apps.bean.GridItem;
import com.dradador.jl.module.home.thirdapp.ThirdAppHelper;
import com.dradador.jl.widget.imageloader.core.ImageLoader;

/**
 * 首页可拖拽九宫格：内置模块、已添加插件、"添加更多"和补齐整行的空白格。
 * deleteIndex 处的可删除插件显示删除按钮，点击后移除该插件。
 */
public class HomeGridAdapter extends AbsDragAdapter<GridItem> {
	private static final int COLUMNS = 4;
	/**
	 * 0 or less keeps the height the item layout gives.
	 */
	private int rowHeight;
	/**
	 * -1 shows no delete button; each removal resets it to -1.
	 */
	private int deleteIndex = -1;

	public HomeGridAdapter(Context context) {
		super(context);
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public int getDeleteIndex() {
		return deleteIndex;
	}

	public void setDeleteIndex(int deleteIndex) {
		this.deleteIndex = deleteIndex;
	}

	/** "添加更多"的位置：从这里起的格子不能拖动 */
	public int getUnMoveIndex() {
		// Scans by icon id: for A, B, add, blank it returns 2. With no add cell it returns
		// getCount(), so every cell can move.
		for (int i = 0; i < getCount(); i++) {
			if (mList.get(i).getIcon() == R.drawable.icon_add_gray) {
				return i;
			}
		}
		return getCount();
	}

	@Override
	public View inflateView(int position) {
		return getView(position, null, null);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_grid_item, parent, false);
		}
		if (rowHeight > 0) {
			// New params on every bind make recycled cells take up a changed row height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
		}
		GridItem item = mList.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
		((TextView) convertView.findViewById(R.id.tv_grid_title)).setText(item.getTitle());
		// Cancels a pending load on the recycled icon so an image from an earlier URL cannot
		// overwrite this item's icon.
		ImageLoader.getInstance().cancelDisplayTask(icon);
		if (item.getIcon() != 0) {
			icon.setImageResource(item.getIcon());
		} else if (!TextUtils.isEmpty(item.getIcon_url())) {
			// Placeholder shown until the remote icon arrives.
			icon.setImageResource(R.drawable.policy);
			ImageLoader.getInstance().displayImage(item.getIcon_url(), icon);
		} else {
			// Blank cells clear the icon, so a recycled view shows no stale image.
			icon.setImageDrawable(null);
		}
		View delete = convertView.findViewById(R.id.iv_grid_delete);
		delete.setVisibility(position == deleteIndex && item.getDeleteble() ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind and captures this bind's position, so a recycled
		// cell never removes its earlier position.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeApp(position);
			}
		});
		convertView.setVisibility(position == mHidePosition ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	private void removeApp(int position) {
		// Removes by index, so the position from the last bind must still point at this item.
		GridItem item = mList.remove(position);
		ThirdAppHelper.getInstance().remove(item.getUrl());
		for (ThirdAppHelper.ThirdAppListener l : ThirdAppHelper.getInstance().getListeners()) {
			l.notify(item.getTitle(), item.getUrl(), ThirdAppHelper.ThirdAppListener.STATE_DELETE);
		}
		// 末尾补一个空白格保持整行，最后一行全为空白时去掉
		mList.add(new GridItem());
		// Example: A,B,C,D,add,_,_,_ losing D becomes A,B,C,add,_,_,_ plus one blank, which is 8
		// cells; cell 4 is blank, so cells 4 to 7 go and A,B,C,add remains. Only the first cell of
		// the last row is checked.
		int n = mList.size();
		if (n >= COLUMNS && isBlank(mList.get(n - COLUMNS))) {
			mList.subList(n - COLUMNS, n).clear();
		}
		deleteIndex = -1;
		notifyDataSetChanged();
	}

	private static boolean isBlank(GridItem item) {
		// icon_url is not checked, so an item with only a URL and no title also counts as blank.
		return TextUtils.isEmpty(item.getTitle()) && item.getIcon() == 0;
	}
}
