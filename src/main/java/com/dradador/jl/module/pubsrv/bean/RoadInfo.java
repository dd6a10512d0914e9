package com.dradador.jl.module.pubsrv.bean;

/**
 * 一条路况播报：type为路况类别（0~7，路况播报的筛选按类别分组），content为播报内容，time为发布时间
 */
public class RoadInfo {
	private int type;
	private String content;
	private String time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
