/*
 * Menu group of a plug-in app, holding its child MenuItem list; fastjson fills it whenever an
 * AppInfo is parsed with a menuGroups key.
 */
package com.dradador.jl.module.appmarket.entity;

import java.util.List;

/** 插件菜单分组（app_menu 表中 groupId 为 0 的行） */
public class MenuGroup {
	/**
	 * Numeric fields default to 0 when the JSON lacks them or they are never set.
	 */
	private int id;
	private int appId;
	private String title;
	private String url;
	private int sort;
	private int type;
	/**
	 * Stays null until set, with no empty-list default, so check it before iterating.
	 */
	private List<MenuItem> menus;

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

	public List<MenuItem> getMenus() {
		return menus;
	}

	public void setMenus(List<MenuItem> menus) {
		this.menus = menus;
	}
}
