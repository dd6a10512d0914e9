/*
 * One text-and-image entry; Message uses this type both for its head and for every entry in its
 * body list.
 */
package com.dradador.jl.module.appmarket.entity;

/** 图文消息中的一条：标题、链接与图标 */
public class MenuMsg {
	private String title;
	private String url;
	private String icon;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
