/*
 * Wraps the image library's display options behind a builder of the same shape. The built library
 * object stays in a package-visible field that ImageLoader reads when displaying.
 */
package com.dradador.jl.widget.imageloader.core;

/**
 * 图片显示选项，包装UIL的DisplayImageOptions
 */
public class DisplayImageOptions {
	/**
	 * Package-private so ImageLoader in this package can unwrap it.
	 */
	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public Builder showImageOnLoading(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		public Builder showImageOnFail(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		public Builder showImageForEmptyUri(int resId) {
			builder.showImageForEmptyUri(resId);
			return this;
		}

		public Builder cacheInMemory(boolean cache) {
			builder.cacheInMemory(cache);
			return this;
		}

		public Builder cacheOnDisc(boolean cache) {
			// Forwards to the library's cacheOnDisk under this "Disc" spelling.
			builder.cacheOnDisk(cache);
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(builder.build());
		}
	}
}
