/*
 * Backs a horizontal list of chosen image thumbnails, each with an optional delete button. The URI
 * list is the data source, and per-position delete marks live in a sparse array that is renumbered
 * on each removal so they stay aligned with positions. Thumbnails are decoded at a size taken from
 * the list view's height, given rounded corners and kept in a memory cache shared by every
 * instance. Removing the last image hides the list view.
 */
package com.dradador.jl.module.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.LruCache;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.DensityUtil;
import com.dradador.jl.common.utils.ImageUtil;
import com.dradador.jl.widget.horizontallistview.HorizontalListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ImageListAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Static, so all adapter instances share one cache, and dropImageCache on any instance clears
	 * it for all of them.
	 */
	private final static LruCache<Uri, Bitmap> mImageCache;

	private final List<Uri> mDataSource;

	private final SparseBooleanArray mDeleteMark;

	/** 图片的测量宽度 */
	private int mMeasuredImageWidth = -1;

	private HorizontalListView mlistview;

	static {
		// 获取应用程序最大可用内存
		long maxMemory = Runtime.getRuntime().maxMemory();
		// The budget is one eighth of the heap limit in bytes, and each bitmap counts by its pixel
		// bytes. For example, a 256 MB heap gives a 32 MB cache.
		mImageCache = new LruCache<Uri, Bitmap>((int) (maxMemory / 8)) {
			@Override
			protected int sizeOf(Uri key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public ImageListAdapter(Context context, HorizontalListView hlist) {
		this.context = context;
		this.mlistview = hlist;
		mDataSource = new ArrayList<Uri>(4);
		mDeleteMark = new SparseBooleanArray(4);
	}

	@Override
	public int getCount() {
		return mDataSource.size();
	}

	@Override
	public Uri getItem(int position) {
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 将传入的图片Uri覆盖当前已经存在的图片Uri
	 * 
	 * @param imageUris
	 *            要覆盖的图片Uri
	 */
	public final void setImageUris(Collection<Uri> imageUris) {
		if (imageUris != null) {
			mDataSource.clear();
			mDataSource.addAll(imageUris);
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加一张图片到已有的图片序列尾部
	 * 
	 * @param uri
	 *            要添加的图片Uri
	 */
	public final void addImageUri(Uri uri) {
		// A URI already in the list is ignored, so each image appears at most once.
		if (!mDataSource.contains(uri)) {
			mDataSource.add(uri);
			notifyDataSetChanged();
		}
	}

	/**
	 * 返回当前图片Uri数据的拷贝
	 * 
	 * @return 不会为空
	 */
	public final List<Uri> dumpImageUris() {
		// Returns a fresh list so callers cannot alter the adapter's data. An empty source yields
		// the immutable shared empty list.
		return mDataSource.isEmpty() ? Collections.<Uri> emptyList() : new ArrayList<Uri>(mDataSource);
	}

	/**
	 * 清空图片Uri序列
	 */
	public final void drainImageUris() {
		mDataSource.clear();
		dropImageCache();
		notifyDataSetChanged();
	}

	/**
	 * 显示某个位置的删除标志
	 * 
	 * @param position
	 *            要显示的位置
	 */
	public final void showDeleteMark(int position) {
		// No notifyDataSetChanged is called here, so a mark shows only when the row is next bound.
		mDeleteMark.put(position, true);
	}

	/**
	 * 移除某个位置的删除标志
	 * 
	 * @param position
	 *            要移除的位置
	 */
	public final void hideDeleteMark(int position) {
		mDeleteMark.delete(position);
	}

	private void shiftDeleteMarksAfter(int removed) {
		// Rebuilds into a new array, because renumbering keys in place could overwrite marks not
		// yet moved. For example, removing position 1 turns marks at {0,2,3} into {0,1,2}.
		SparseBooleanArray shifted = new SparseBooleanArray(mDeleteMark.size());
		for (int i = 0; i < mDeleteMark.size(); i++) {
			int key = mDeleteMark.keyAt(i);
			shifted.put(key > removed ? key - 1 : key, mDeleteMark.valueAt(i));
		}
		mDeleteMark.clear();
		for (int i = 0; i < shifted.size(); i++) {
			mDeleteMark.put(shifted.keyAt(i), shifted.valueAt(i));
		}
	}

	/**
	 * 查看某个位置是否显示删除标志
	 * 
	 * @param position
	 *            要检查的位置
	 * @return true 表示显示
	 */
	public final boolean isShowDeleteMark(int position) {
		// Positions that were never marked read as false.
		Boolean result = mDeleteMark.get(position);
		return result != null ? result.booleanValue() : false;
	}

	/**
	 * 清理图片缓存中持有的图片
	 */
	public final void dropImageCache() {
		// 在清理引用对象前先主动解绑Bitmap和引用对象
		for (Map.Entry<Uri, Bitmap> entry : mImageCache.snapshot().entrySet()) {
			Bitmap bitmap = entry.getValue();
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		mImageCache.evictAll();
	}

	private Bitmap bitmapFromCache(Uri imageUri) {
		return mImageCache.get(imageUri);
	}

	private Bitmap bitmapForUri(Uri imageUri) {
		Bitmap bitmap = bitmapFromCache(imageUri);
		if (bitmap == null) {
			// On a cache miss the image is decoded as a square at the preferred width, given 3dp
			// rounded corners, and cached under its URI.
			bitmap = ImageUtil.getImageThumbnail(imageUri, preferedImageWidth(), preferedImageWidth());
			bitmap = ImageUtil.toRoundCorner(bitmap, DensityUtil.dip2px(context, 3));
			mImageCache.put(imageUri, bitmap);
		}
		return bitmap;
	}

	/**
	 * 首选的图片宽度
	 */
	private int preferedImageWidth() {
		if (mMeasuredImageWidth == -1) {
			// The list height minus vertical padding is used as the width, so thumbnails fill the
			// row. For example, 120px tall with 10px top and bottom padding gives 100.
			int w = mlistview.getMeasuredHeight();
			w -= mlistview.getPaddingTop() + mlistview.getPaddingBottom();
			mMeasuredImageWidth = w;
		}

		// If the list was not yet measured, the stored value is zero or less and 100 is used.
		// Because the value is no longer -1, it is never measured again.
		return mMeasuredImageWidth > 0 ? mMeasuredImageWidth : 100;
	}

	static class ViewHolder {
		ImageView img;
		ImageView delete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows carry their ViewHolder in the tag, so child views are looked up only when
		// a row is first inflated.
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.matter_declare_selected_item, null);
			holder.delete = (ImageView) convertView.findViewById(R.id.img_delete);
			holder.img = (ImageView) convertView.findViewById(R.id.img_selected);
			convertView.setTag(holder);
		}
		Uri item = getItem(position);
		Bitmap image = bitmapForUri(item);
		holder.img.setImageBitmap(image);
		if (isShowDeleteMark(position))
			holder.delete.setVisibility(View.VISIBLE);
		else
			holder.delete.setVisibility(View.GONE);

		// The listener captures the position at bind time. It clears that mark, removes the item,
		// shifts later marks down by one and hides the list once it is empty.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDeleteMark(position);
				mDataSource.remove(position);
				shiftDeleteMarksAfter(position);
				if (mDataSource.size() == 0) {
					mlistview.setVisibility(View.GONE);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
