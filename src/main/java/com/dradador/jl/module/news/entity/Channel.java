/*
 * Holds a news channel's numeric id, title and remark as a bean filled field by field; id is 0 and
 * the strings are null until set.
 */
package com.dradador.jl.module.news.entity;

/** 新闻频道（econsole/api/channels 返回的列表项；ChannelDao 存于 Channels 表） */
public class Channel {
	private int id;
	private String title;
	private String remark;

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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
