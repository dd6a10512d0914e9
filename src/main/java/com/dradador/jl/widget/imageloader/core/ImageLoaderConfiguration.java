/*
 * Wraps the image library's loader configuration with a builder that forwards each setting. build
 * produces the library object that ImageLoader.init unwraps.
 */
package com.dradador.jl.widget.imageloader.core;

import android.content.Context;

import com.dradador.jl.widget.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.dradador.jl.widget.imageloader.core.assist.QueueProcessingType;

/**
 * ImageLoader配置，包装UIL的ImageLoaderConfiguration
 */
public class ImageLoaderConfiguration {
	final com.nostra13.universalimageloader.core.ImageLoaderConfiguration config;

	private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration config) {
		this.config = config;
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

		public Builder(Context context) {
			builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
		}

		public Builder threadPriority(int priority) {
			builder.threadPriority(priority);
			return this;
		}

		public Builder denyCacheImageMultipleSizesInMemory() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		/**
		 * Accepts this package's generator, which is itself the library's MD5 generator.
		 */
		public Builder discCacheFileNameGenerator(Md5FileNameGenerator generator) {
			builder.diskCacheFileNameGenerator(generator);
			return this;
		}

		public Builder tasksProcessingOrder(QueueProcessingType type) {
			// Maps by constant name, so each constant of this package's QueueProcessingType must
			// exist in the library enum; otherwise valueOf throws IllegalArgumentException.
			builder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.valueOf(type.name()));
			return this;
		}

		public Builder writeDebugLogs() {
			builder.writeDebugLogs();
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(builder.build());
		}
	}
}
