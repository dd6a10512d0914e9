/*
 * Shrinks an image from a file path or a content Uri and writes it as JPEG at quality 80 to a
 * target file. It reads only the bounds first, picks a power-of-two sample size that brings the
 * longer side to at most 1280, then decodes and writes. The whole image is decoded before the
 * output is opened, which is why the source and target can be the same file.
 */
package com.dradador.jl.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把图片（文件路径或Uri）缩小后以JPEG写入目标文件；源与目标可以是同一文件
 */
public class CompressImageHelper {
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	private Context mContext;
	private String mPath;
	private Uri mUri;
	private File mOutFile;

	public CompressImageHelper(Context context, String path, File outFile) {
		mContext = context;
		mPath = path;
		mOutFile = outFile;
	}

	public CompressImageHelper(Context context, Uri uri, File outFile) {
		mContext = context;
		mUri = uri;
		mOutFile = outFile;
	}

	/**
	 * Same as getUriBitmap; the source is whichever of path or Uri the constructor received.
	 */
	public Bitmap getBitmap() throws IOException {
		return compress();
	}

	public Bitmap getUriBitmap() throws IOException {
		return compress();
	}

	private InputStream open() throws IOException {
		// A fresh stream is opened on each call, because the bounds pass and the decode pass each
		// consume one.
		return mUri != null ? mContext.getContentResolver().openInputStream(mUri) : new FileInputStream(mPath);
	}

	private Bitmap compress() throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		InputStream in = open();
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		// For a 4000x3000 image: sample 1 gives 4000, 2 gives 2000, and 4 gives 1000, which is
		// within 1280, so the decode runs at a quarter scale.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
			sample *= 2;
		// New options clear inJustDecodeBounds, so this pass returns a real bitmap.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = open();
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		// A null decode means the data is not a readable image, and the target is left untouched.
		if (bitmap == null)
			throw new IOException("cannot decode image");
		FileOutputStream out = new FileOutputStream(mOutFile);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		} finally {
			out.close();
		}
		// The returned bitmap is the scaled one that was just written, not a reload of the JPEG.
		return bitmap;
	}
}
