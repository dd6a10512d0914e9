/*
 * Parcelable record of a plug-in app with its menu groups. writeToParcel writes the whole object
 * as one fastjson string and CREATOR parses that string back, so the parcel carries exactly one
 * string. Every property that has a getter and setter, including the nested menuGroups with their
 * menus, survives this round trip.
 */
package com.dradador.jl.module.appmarket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** 插件应用（econsole/api/app/v2/... 返回的列表项，也是 app_info 表的一行） */
public class AppInfo implements Parcelable {

	/**
	 * Reads back the single JSON string from writeToParcel; it must be the next value in the
	 * parcel, or parsing fails or yields wrong data.
	 */
	public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
		@Override
		public AppInfo createFromParcel(Parcel source) {
			return JSON.parseObject(source.readString(), AppInfo.class);
		}

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};

	private int id;
	private String title;
	private String icon;
	private String url;
	private int status;
	private String desc;
	private String contact;
	private long regTime;
	private long modTime;
	private String token;
	private String contactTel;
	private String snapImg;
	private String versionName;
	private int versionCode;
	private String vendor;
	/**
	 * fastjson names this property after getLocal_dir, so the underscore form is the JSON key.
	 */
	private String local_dir;
	private int accessLevel;
	private String startPage;
	private int appType;
	private int appSize;
	/**
	 * The getter is isDownLoad, so fastjson uses the key downLoad.
	 */
	private boolean downLoad;
	/**
	 * Parsed into MenuGroup objects, each with its own MenuItem list; stays null when the JSON has
	 * no such key.
	 */
	private List<MenuGroup> menuGroups;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public long getRegTime() {
		return regTime;
	}

	public void setRegTime(long regTime) {
		this.regTime = regTime;
	}

	public long getModTime() {
		return modTime;
	}

	public void setModTime(long modTime) {
		this.modTime = modTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public String getSnapImg() {
		return snapImg;
	}

	public void setSnapImg(String snapImg) {
		this.snapImg = snapImg;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getLocal_dir() {
		return local_dir;
	}

	public void setLocal_dir(String local_dir) {
		this.local_dir = local_dir;
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}

	public String getStartPage() {
		return startPage;
	}

	public void setStartPage(String startPage) {
		this.startPage = startPage;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public int getAppSize() {
		return appSize;
	}

	public void setAppSize(int appSize) {
		this.appSize = appSize;
	}

	public boolean isDownLoad() {
		return downLoad;
	}

	public void setDownLoad(boolean downLoad) {
		this.downLoad = downLoad;
	}

	public List<MenuGroup> getMenuGroups() {
		return menuGroups;
	}

	public void setMenuGroups(List<MenuGroup> menuGroups) {
		this.menuGroups = menuGroups;
	}

	@Override
	public int describeContents() {
		// Only a string is written and no file descriptors, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Serializes through getters; any new field needs a getter and a setter, or it is dropped
		// when the object crosses a parcel.
		dest.writeString(JSON.toJSONString(this));
	}
}
