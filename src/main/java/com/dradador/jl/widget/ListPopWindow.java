/*
 * Shows a dropdown-style popup that lists MenuItem titles, placed relative to one of three menu
 * buttons, and passes the tapped item to a PopInterface. The popup, list and adapter are built
 * once in the constructor. showPopWindow sizes and places that same popup on each call, and
 * notifyData replaces the list contents in place.
 */
package com.dradador.jl.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.appmarket.defineInterface.PopInterface;
import com.dradador.jl.module.appmarket.entity.MenuItem;

import java.util.ArrayList;

public class ListPopWindow {

	private Context mcontext;

	private PopupWindow popupWindow;

	/**
	 * This is the caller's list itself, not a copy; notifyData clears and refills it, so the
	 * caller sees the change.
	 */
	private ArrayList<MenuItem> datas;
	
	private ListView listView;
	
	private UrlAdapter adapter;
	
	private PopInterface mPopInterface;

	public ListPopWindow(Context context, ArrayList<MenuItem> datas) {
		this.mcontext = context;
		this.datas = datas;

		initPopWindow();
	}

	private void initPopWindow() {
		View view = LayoutInflater.from(mcontext).inflate(
				R.layout.list_pop_layout, null);
		listView = (ListView) view.findViewById(R.id.list);
		// Created without a size; showPopWindow sets the width and height before each show.
		popupWindow = new PopupWindow(view);
		initListView();
	}

	public void showPopWindow(View v) {
		dismissPopWindow();
		
		popupWindow.setWidth(v.getWidth());
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setAnimationStyle(R.style.ListPopAnimation);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		
		int leftlocation = 0 ;
		switch (v.getId()) {
		case R.id.menu_left:
			// Gravity centres the popup on the window, and this offset moves it one anchor width
			// toward the left or right button; other ids leave it centred.
			leftlocation = -v.getWidth();
			break;
		case R.id.menu_middle:
			leftlocation = 0;
			break;
		case R.id.menu_right:
			leftlocation = v.getWidth();
			break;
		default:
			break;
		}

		// With BOTTOM gravity, the y offset counts up from the window's bottom edge. An anchor 120
		// wide and 48 high with id menu_left gives x = -120 and y = 63.
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, leftlocation, v.getHeight() + 15);
	}
	
	public void dismissPopWindow() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public Boolean isShowing() {
		return popupWindow.isShowing();
	}

	private void initListView() {
		adapter = new UrlAdapter();
		listView.setAdapter(adapter);
	}

	class UrlAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public MenuItem getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MenuItem item = getItem(position);
			ViewHolder holder ;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mcontext).inflate(
						R.layout.list_pop_item, null);
				holder.text = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.text.setText(item.getTitle());
			// A listener is bound on each getView because recycled rows show different items;
			// mPopInterface must be set through setPopListener before any tap.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopInterface.jumpToNextUrl(item.getUrl(), ListPopWindow.this , item.getTitle(), item.getType());
				}
			});

			return convertView;
		}

	}

	class ViewHolder {
		TextView text;
	}
	
	public void setPopListener(PopInterface popInterface) {
		this.mPopInterface = popInterface;
	}
	
	public void notifyData(ArrayList<MenuItem> returnList) {
		datas.clear();
		datas.addAll(returnList);
		
		adapter.notifyDataSetInvalidated();
	}
}
