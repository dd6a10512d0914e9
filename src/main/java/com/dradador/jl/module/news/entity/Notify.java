/*
 * Holds a notice's content, creation time and creator name, all as strings, so the creation time
 * is kept exactly as received with no date parsing here.
 */
package com.dradador.jl.module.news.entity;

/** 通知公告详情（ServiceNotify/GetNotifyDetail 返回） */
public class Notify {
	private String content;
	private String createTime;
	private String createUserName;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}
}
