/*
 * Mutable holder for one photo of an application: the file, the material position it belongs to, a
 * decoded thumbnail and a view for showing progress; fields stay null or 0 until set.
 */
package com.dradador.jl.module.matters.bean;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

/** 申报材料的一张照片：文件、所属材料位置、缩略图和显示上传进度的控件 */
public class ApplyPicBean {
	private File file;
	private int position;
	private Bitmap bitmap;
	/**
	 * Stores a View reference, so the bean is tied to the screen whose view was put here.
	 */
	private View txt_progress;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public View getTxt_progress() {
		return txt_progress;
	}

	public void setTxt_progress(View txt_progress) {
		this.txt_progress = txt_progress;
	}
}
