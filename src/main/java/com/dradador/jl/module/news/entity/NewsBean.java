/*
 * Plain bean for one news item: id, title, summary, image and source URLs, publishing department,
 * publish time and channel id. pubTime may be null, and NotifyListAdapter then shows it as empty
 * text. id is a long, while channelId is an int.
 */
package com.dradador.jl.module.news.entity;

import java.util.Date;

/** 新闻（news/top、news/list 返回的列表项） */
public class NewsBean {
	private long id;
	private String title;
	private String summary;
	private String imgUrl;
	private String orginalUrl;
	private String pubDept;
	/**
	 * Kept as a Date, so turning it into text happens at display time, as NotifyListAdapter does
	 * with yyyy-MM-dd.
	 */
	private Date pubTime;
	private int channelId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getOrginalUrl() {
		return orginalUrl;
	}

	public void setOrginalUrl(String orginalUrl) {
		this.orginalUrl = orginalUrl;
	}

	public String getPubDept() {
		return pubDept;
	}

	public void setPubDept(String pubDept) {
		this.pubDept = pubDept;
	}

	public Date getPubTime() {
		return pubTime;
	}

	public void setPubTime(Date pubTime) {
		this.pubTime = pubTime;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
}
