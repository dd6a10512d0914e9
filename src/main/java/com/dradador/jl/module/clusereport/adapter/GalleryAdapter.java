/*
 * Feeds the report image grid. Each item is a local file path drawn by the image loader, except
 * the add-picture marker, which is drawn from its drawable.
 */
package com.dradador.jl.module.clusereport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.widget.imageloader.core.ImageLoader;

import java.util.List;

/** 线索举报的图片网格：每项为图片文件路径，"添加图片"项为其图片资源 id 的字符串 */
public class GalleryAdapter extends AbsAdapter<String> {
	private static final String ADD_PICTURE = String.valueOf(R.drawable.add_picture);

	public GalleryAdapter(Context context, List<String> images) {
		super(context);
		setList(images);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gallery_image_item, parent, false);
		}
		// The root of gallery_image_item must be an ImageView, or this cast fails.
		ImageView image = (ImageView) convertView;
		String path = getItem(position);
		if (ADD_PICTURE.equals(path)) {
			// Cancels any pending load on this recycled view, or a late file image could replace
			// the add icon.
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageResource(R.drawable.add_picture);
		} else {
			ImageLoader.getInstance().displayImage("file://" + path, image);
		}
		return convertView;
	}
}
