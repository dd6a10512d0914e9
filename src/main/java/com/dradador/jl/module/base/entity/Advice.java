/*
 * Feedback record of a login id, message content and contact detail; it does no checks and every
 * field starts null.
 */
package com.dradador.jl.module.base.entity;

/** 意见反馈 */
public class Advice {
	private String loginId;
	private String content;
	private String contact;

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
