/*
 * Plug-in message with one head entry, an optional list of further entries, a type and a time; it
 * performs no checks.
 */
package com.dradador.jl.module.appmarket.entity;

import java.util.List;

/** 插件消息：type 为 2 时是纯文字（只有 head），否则是 head 加图文列表 body；time 为毫秒时间 */
public class Message {
	private int type;
	private MenuMsg head;
	private long time;
	/**
	 * Stays null until set; check it before iterating, above all for text-only messages.
	 */
	private List<MenuMsg> body;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public MenuMsg getHead() {
		return head;
	}

	public void setHead(MenuMsg head) {
		this.head = head;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public List<MenuMsg> getBody() {
		return body;
	}

	public void setBody(List<MenuMsg> body) {
		this.body = body;
	}
}
