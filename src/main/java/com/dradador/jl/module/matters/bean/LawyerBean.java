/*
 * Holds one saved lawyer record and can be passed between screens as a Parcelable. Equality
 * compares the five text fields, and hashCode uses only the name, so beans that are equal by
 * content always share a hash. writeToParcel and CREATOR must keep the same field order: id and
 * userId first, then the five strings.
 */
package com.dradador.jl.module.matters.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** 常用代理律师（Lawyer 表的一行）；LawyerModuleUI 把选中的一行放进 Intent 交回申报界面 */
public class LawyerBean implements Parcelable {
	private int id;
	private int userId;
	private String name;
	private String certificateNum;
	private String area;
	private String mobile;
	private String office;

	public int getId() {
		return id;
	}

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
		// instanceof is false for null, so equals(null) returns false instead of throwing.
		if (!(o instanceof LawyerBean)) {
			return false;
		}
		LawyerBean b = (LawyerBean) o;
		// TextUtils.equals treats two nulls as equal, so two beans whose text fields are all null
		// compare equal whatever their ids.
		return TextUtils.equals(name, b.name) && TextUtils.equals(certificateNum, b.certificateNum)
				&& TextUtils.equals(area, b.area) && TextUtils.equals(mobile, b.mobile)
				&& TextUtils.equals(office, b.office);
	}

	@Override
	public int hashCode() {
		// Consistent with equals, because content-equal beans have equal names; every bean with a
		// null name hashes to 0.
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout; createFromParcel reads the same sequence, and adding a
		// field to only one side shifts every later value.
		dest.writeInt(id);
		dest.writeInt(userId);
		dest.writeString(name);
		dest.writeString(certificateNum);
		dest.writeString(area);
		dest.writeString(mobile);
		dest.writeString(office);
	}

	public static final Creator<LawyerBean> CREATOR = new Creator<LawyerBean>() {
		@Override
		public LawyerBean createFromParcel(Parcel in) {
			// Fields are assigned directly after the implicit no-argument constructor, because no
			// constructor takes them.
			LawyerBean bean = new LawyerBean();
			bean.id = in.readInt();
			bean.userId = in.readInt();
			bean.name = in.readString();
			bean.certificateNum = in.readString();
			bean.area = in.readString();
			bean.mobile = in.readString();
			bean.office = in.readString();
			return bean;
		}

		@Override
		public LawyerBean[] newArray(int size) {
			return new LawyerBean[size];
		}
	};
}
