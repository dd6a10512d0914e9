/*
 * Single menu entry of a plug-in app, carrying its app, sort, type and group values plus an
 * optional icon; it only holds data.
 */
package com.dradador.jl.module.appmarket.entity;

/** 插件菜单项（属于 groupId 对应的分组） */
public class MenuItem {
	/**
	 * Int fields stay 0 when missing from the source JSON or never set.
	 */
	private int id;
	private int appId;
	private String title;
	private String url;
	private int sort;
	private int type;
	private int groupId;
	/**
	 * Stays null for entries without an icon, so check it before loading an image.
	 */
	private String icon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
