package com.dradador.jl.module.matters.bean;

import android.text.TextUtils;

/** 常用代理律师（Lawyer 表的一行） */
public class LawyerBean {
	private int id;
	private int userId;
	private String name;
	private String certificateNum;
	private String area;
	private String mobile;
	private String office;

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCertificateNum() {
		return certificateNum;
	}

	public void setCertificateNum(String certificateNum) {
		this.certificateNum = certificateNum;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	/** 内容相同即视为同一律师（不比较 id），LawyerDao 据此去重 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LawyerBean)) {
			return false;
		}
		LawyerBean b = (LawyerBean) o;
		return TextUtils.equals(name, b.name) && TextUtils.equals(certificateNum, b.certificateNum)
				&& TextUtils.equals(area, b.area) && TextUtils.equals(mobile, b.mobile)
				&& TextUtils.equals(office, b.office);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
