// Stand-in for Netroid (com.duowan.mobile.netroid): an ImageView showing a URL; loading is done by Universal-Image-Loader.
package com.duowan.mobile.netroid.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NetworkImageView extends ImageView {
	private int defaultImageId;
	private int errorImageId;

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImageResId(int defaultImage) {
		defaultImageId = defaultImage;
	}

	public void setErrorImageResId(int errorImage) {
		errorImageId = errorImage;
	}

	/** Shows the default image while loading or when the url is empty, the error image on failure. */
	public void setImageUrl(String url, ImageLoader imageLoader) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImageId).showImageForEmptyUri(defaultImageId)
				.showImageOnFail(errorImageId).cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader.displayImage(url, this, options);
	}
}
