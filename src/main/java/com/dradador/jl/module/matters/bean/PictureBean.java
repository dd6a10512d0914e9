/*
 * Holds one picture slot: a drawable resource id for the placeholder image, the decoded bitmap and
 * the photo file; resourceId is 0 and the other two are null until set.
 */
package com.dradador.jl.module.matters.bean;

import android.graphics.Bitmap;

import java.io.File;

/** 拍摄的照片（占位图资源、缩略图和文件） */
public class PictureBean {
	private int resourceId;
	private Bitmap mbitmap;
	private File photoFile;

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public Bitmap getMbitmap() {
		return mbitmap;
	}

	public void setMbitmap(Bitmap mbitmap) {
		this.mbitmap = mbitmap;
	}

	public File getPhotoFile() {
		return photoFile;
	}

	public void setPhotoFile(File photoFile) {
		this.photoFile = photoFile;
	}
}
