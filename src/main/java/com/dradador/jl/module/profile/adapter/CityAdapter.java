/*
 * One adapter serves three levels of a region picker. setDatas swaps the name list, setCurrentType
 * sets which level is shown, and three separate indexes remember the pick at each level. getView
 * highlights the row whose position equals the index for the current level.
 */
package com.dradador.jl.module.profile.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;

import java.util.ArrayList;

/**
 * 省/市/区县选择列表：currentType 0 省份、1 城市、2 区县，当前级别选中的一项高亮
 */
public class CityAdapter extends AbsAdapter<String> {
	private int currentType;
	/**
	 * -1 means nothing has been picked at that level; it matches no row, so no highlight shows.
	 */
	private int provinceIndex = -1;
	private int cityIndex = -1;
	private int areaIndex = -1;

	public CityAdapter(ArrayList<String> datas, Activity activity, int currentType) {
		super(activity);
		mList = datas;
		this.currentType = currentType;
	}

	public void setDatas(ArrayList<String> datas) {
		// Swaps only the list and does not notify, so the rows are redrawn only after
		// notifyDataSetChanged.
		mList = datas;
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public int getProvinceIndex() {
		return provinceIndex;
	}

	public void setProvinceIndex(int provinceIndex) {
		this.provinceIndex = provinceIndex;
	}

	public int getCityIndex() {
		return cityIndex;
	}

	public void setCityIndex(int cityIndex) {
		this.cityIndex = cityIndex;
	}

	public int getAreaIndex() {
		return areaIndex;
	}

	public void setAreaIndex(int areaIndex) {
		this.areaIndex = areaIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.text_list_item, parent, false);
		}
		((TextView) convertView).setText(getItem(position));
		// Any type other than 0 or 1 uses areaIndex; for example, currentType 1 with cityIndex 3
		// highlights row 3 only.
		int selected = currentType == 0 ? provinceIndex : currentType == 1 ? cityIndex : areaIndex;
		// Both branches set a background, so a recycled row loses any highlight it had before.
		convertView.setBackgroundColor(position == selected ? mContext.getResources().getColor(R.color.light_gray) : Color.TRANSPARENT);
		return convertView;
	}
}
