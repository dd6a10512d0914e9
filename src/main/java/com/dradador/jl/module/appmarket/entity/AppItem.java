/*
 * Holds an app's id, icon, title and url; built empty or filled at once through the four-argument
 * constructor.
 */
package com.dradador.jl.module.appmarket.entity;

/** 应用简要信息（id、图标、名称、地址） */
public class AppItem {
	private int id;
	private String icon;
	private String title;
	private String url;

	public AppItem() {
	}

	/**
	 * Argument order is icon, url, title, id, unlike the field order; url and title are both
	 * String, so swapping them still compiles.
	 */
	public AppItem(String icon, String url, String title, int id) {
		this.icon = icon;
		this.url = url;
		this.title = title;
		this.id = id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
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
}
