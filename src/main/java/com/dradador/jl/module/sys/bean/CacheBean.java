/*
 * Holds one cached network response: the url it was fetched from, the returned data, and two long
 * timing values, built either empty through setters or in one step through the four-argument
 * constructor.
 */
package com.dradador.jl.module.sys.bean;

/** 网络数据缓存（CacheUpdate 表的一行） */
public class CacheBean {
	private String url;
	private String data;
	/**
	 * Both timing values are stored exactly as passed; nothing in this class checks, converts or
	 * compares them.
	 */
	private long intervalTime;
	private long updateTime;

	public CacheBean() {
	}

	public CacheBean(String url, String data, long intervalTime, long updateTime) {
		this.url = url;
		this.data = data;
		this.intervalTime = intervalTime;
		this.updateTime = updateTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
