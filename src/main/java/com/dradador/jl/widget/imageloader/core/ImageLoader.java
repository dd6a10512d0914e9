/*
 * Exposes one shared loader that unwraps this package's configuration and option wrappers before
 * calling the library.
 */
package com.dradador.jl.widget.imageloader.core;

import android.widget.ImageView;

/**
 * 图片加载单例，工作交给UIL的ImageLoader
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
	/**
	 * Volatile, together with the double check below, so every thread sees the fully built
	 * instance and only one is ever created.
	 */
	private static volatile ImageLoader instance;

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null)
					instance = new ImageLoader();
			}
		}
		return instance;
	}

	public void init(ImageLoaderConfiguration configuration) {
		init(configuration.config);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		// Null options are passed on as null.
		displayImage(uri, imageView, options == null ? null : options.options);
	}
}
