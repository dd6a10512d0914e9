/*
 * Mutable record for one home-grid cell, holding either a built-in module (drawable id plus
 * Activity class) or a plug-in (ids, icon URL, versions, status, access level). The home adapters
 * draw icon when it is non-zero and otherwise try icon_url. HomeGridAdapter treats an item with no
 * title and icon 0 as blank padding and an item whose icon is the gray add drawable as the
 * add-more cell.
 */
package com.dradador.jl.module.apps.bean;

/** 首页九宫格中的一项（内置模块或已添加的插件；grid_item 表的一行） */
public class GridItem {
	private int app_id;
	private String title;
	private int appType;
	/**
	 * Drawable resource id; 0 means none, which makes the adapters fall back to icon_url.
	 */
	private int icon;
	private String icon_url;
	private Class<?> moduleActivity;
	private int selected;
	private int orderId;
	private int version;
	private int status;
	private int remoteVersion;
	private int accessLevel;
	/**
	 * HomeGridAdapter shows the delete button only when this is true and the item sits at its
	 * deleteIndex.
	 */
	private boolean deleteble;
	private String url;
	private String packageName;
	private String startClass;
	private int appSize;

	/**
	 * The empty constructor leaves title null and icon 0, which HomeGridAdapter counts as a blank
	 * filler cell.
	 */
	public GridItem() {
	}

	/**
	 * Built-in module form; every other field keeps its default, so deleteble is false and app_id
	 * is 0.
	 */
	public GridItem(String title, int icon, Class<?> moduleActivity) {
		this.title = title;
		this.icon = icon;
		this.moduleActivity = moduleActivity;
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public Class<?> getModuleActivity() {
		return moduleActivity;
	}

	public void setModuleActivity(Class<?> moduleActivity) {
		this.moduleActivity = moduleActivity;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRemoteVersion() {
		return remoteVersion;
	}

	public void setRemoteVersion(int remoteVersion) {
		this.remoteVersion = remoteVersion;
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}

	public boolean getDeleteble() {
		return deleteble;
	}

	public void setDeleteble(boolean deleteble) {
		this.deleteble = deleteble;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setStartClass(String startClass) {
		this.startClass = startClass;
	}

	public void setAppSize(int appSize) {
		this.appSize = appSize;
	}
}
