package com.dradador.jl.module.pubsrv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** 居住证信息（PMSelect/GetJZZInfo 的一条结果）：姓名、性别、是否已领证、居住状态 */
public class ResidencePermit implements Parcelable {
	private String userName;
	private String sex;
	private String isPost;
	private String livingStatus;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIsPost() {
		return isPost;
	}

	public void setIsPost(String isPost) {
		this.isPost = isPost;
	}

	public String getLivingStatus() {
		return livingStatus;
	}

	public void setLivingStatus(String livingStatus) {
		this.livingStatus = livingStatus;
	}

	public static final Parcelable.Creator<ResidencePermit> CREATOR = new Parcelable.Creator<ResidencePermit>() {
		public ResidencePermit createFromParcel(Parcel in) {
			ResidencePermit info = new ResidencePermit();
			info.userName = in.readString();
			info.sex = in.readString();
			info.isPost = in.readString();
			info.livingStatus = in.readString();
			return info;
		}

		public ResidencePermit[] newArray(int size) {
			return new ResidencePermit[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userName);
		dest.writeString(sex);
		dest.writeString(isPost);
		dest.writeString(livingStatus);
	}
}
