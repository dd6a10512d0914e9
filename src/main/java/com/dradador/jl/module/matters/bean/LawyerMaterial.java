/*
 * Pairs a required material's GUID and name with the photo chosen for it, kept both as a file path
 * and as a decoded Bitmap; the photo fields stay null until set.
 */
package com.dradador.jl.module.matters.bean;

import android.graphics.Bitmap;

/** 律师预约所需的一项材料（material/required 返回），及为它选定的照片 */
public class LawyerMaterial {
	private String MeterialGUID;
	private String MeterialName;
	private String photoPath;
	private Bitmap bitmap;

	public String getMeterialGUID() {
		return MeterialGUID;
	}

	public void setMeterialGUID(String meterialGUID) {
		MeterialGUID = meterialGUID;
	}

	public String getMeterialName() {
		return MeterialName;
	}

	public void setMeterialName(String meterialName) {
		MeterialName = meterialName;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
