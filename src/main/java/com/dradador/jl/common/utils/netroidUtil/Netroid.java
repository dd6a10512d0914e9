/*
 * Configures the Universal-Image-Loader singleton and passes it to NetworkImageView for remote
 * images. init must run before displayImage, because the loader field is only assigned in init.
 * Every download sends a fixed User-Agent header, and an LRU disk cache under the app cache
 * directory holds downloaded files, capped at the size set in Const.
 */
package com.dradador.jl.common.utils.netroidUtil;

import android.content.Context;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 网络图片加载入口（NetworkImageView），由 Universal-Image-Loader 完成下载与缓存，缓存大小见 Const
 */
public class Netroid {

	private static ImageLoader mImageLoader;

	public static void init(Context context) {
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheSize(Const.HTTP_MEMORY_CACHE_SIZE)
				.imageDownloader(new BaseImageDownloader(context) {
					@Override
					protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
						HttpURLConnection conn = super.createConnection(url, extra);
						conn.setRequestProperty("User-Agent", Const.USER_AGENT);
						return conn;
					}
				});
		try {
			builder.diskCache(new LruDiskCache(new File(context.getCacheDir(), Const.HTTP_DISK_CACHE_DIR_NAME),
					new Md5FileNameGenerator(), Const.HTTP_DISK_CACHE_SIZE));
		} catch (IOException e) {
			// If the LRU disk cache cannot be created, falls back to a library-chosen disk cache
			// limited to the same size.
			builder.diskCacheSize(Const.HTTP_DISK_CACHE_SIZE);
		}
		// ImageLoader is process-wide, so the configuration applies to every later display call
		// through it.
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(builder.build());
	}

	public static void displayImage(String url, NetworkImageView imageView) {
		imageView.setImageUrl(url, mImageLoader);
	}
}
