/*
 * Upgrade package description: size, MD5 and remark. Because it is Serializable, it can be put
 * into an Intent or Bundle as an extra.
 */
package com.dradador.jl.module.base.entity;

import java.io.Serializable;

/** 新版本升级包：大小（字节）、MD5 与更新说明（以分号分行） */
public class UpdateInfo implements Serializable {
	/**
	 * An int caps the size at about 2 GB; larger packages would overflow it.
	 */
	private int size;
	private String md5;
	private String remark;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
