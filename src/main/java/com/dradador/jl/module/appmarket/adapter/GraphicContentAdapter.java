/*
 * Turns a list of MenuMsg entries into rows of an icon and a title, loading each icon through
 * ImageLoader with the options passed to the constructor. Clicking a row's title opens WebActivity
 * with the item's URL and the single title shared by the whole adapter. When the URL is empty, the
 * click does nothing.
 */
package com.dradador.jl.module.appmarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.appmarket.entity.MenuMsg;
import com.dradador.jl.module.appmarket.ui.WebActivity;
import com.dradador.jl.widget.imageloader.core.DisplayImageOptions;
import com.dradador.jl.widget.imageloader.core.ImageLoader;

import java.util.ArrayList;

public class GraphicContentAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount and getItem read it directly.
	 */
	private ArrayList<MenuMsg> datas;
	private Context mcontext;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Passed to every opened page as "bTitle", whichever row was clicked.
	 */
	private String title;

	public GraphicContentAdapter(ArrayList<MenuMsg> datas, Context mcontext,
			DisplayImageOptions options,String title) {
		this.datas = datas;
		this.mcontext = mcontext;
		this.inflater = LayoutInflater.from(mcontext);
		this.options = options;
		this.title =title;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public MenuMsg getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final MenuMsg menuMsg = getItem(position);
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.graphy_content_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) view.findViewById(R.id.img);
			viewHolder.txt_content = (TextView) view.findViewById(R.id.txt);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// An empty title clears the text view.
		if (!TextUtils.isEmpty(menuMsg.getTitle())) {
			viewHolder.txt_content.setText(menuMsg.getTitle());
		} else {
			viewHolder.txt_content.setText("");
		}
		// A new listener is set on every bind so that a recycled row opens the URL of its current
		// item, not the item it was first inflated for.
		viewHolder.txt_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(menuMsg.getUrl())) {
					Intent intent = new Intent(mcontext, WebActivity.class);
					intent.putExtra("bTitle", title);
					intent.putExtra("bUrl", menuMsg.getUrl());
					mcontext.startActivity(intent);
				}
			}
		});
		// Called on every bind, including for reused rows, so the image view is pointed at the
		// current item's icon.
		ImageLoader.getInstance().displayImage(menuMsg.getIcon(),
				viewHolder.img, options);
		return view;
	}

	class ViewHolder {
		ImageView img;
		TextView txt_content;
	}
}
