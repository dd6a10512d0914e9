/*
 * Holds one stored push message as a serializable bean. MessageResolver fills it from provider
 * rows, and chl_id links it to a MessageType. Equality and hashing consider only channel, title
 * and content, so two rows with different _id or read flag compare equal.
 */
package com.dradador.jl.module.jpush.entity;

import java.io.Serializable;

public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /* 推送号 */
    private long push_id;
    /* 数据库存储ID */
    private long _id;
    /* 通道ID */
    private int chl_id = 0;
    /* 推送标题 */
    private String title = "";
    /* 推送内容 */
    private String content = "";

    /* 附加信息 */
    private String extra;
    /* 推送时间 */
    private long push_time = 0L;
    /* 修改时间 */
    private long exc_time = 0L;
    /* 已读标志 */
    private boolean isread = false;
    /* 所属用户：all:本地所有用户 用户信息：本地的相关用户 */
	private String belongTo = "all";

    public long getPush_id() {
        return push_id;
    }

    public void setPush_id(long push_id) {
        this.push_id = push_id;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getChl_id() {
        return chl_id;
    }

    public void setChl_id(int chl_id) {
        this.chl_id = chl_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getPush_time() {
        return push_time;
    }

    public void setPush_time(long push_time) {
        this.push_time = push_time;
    }

    public long getExc_time() {
        return exc_time;
    }

    public void setExc_time(long exc_time) {
        this.exc_time = exc_time;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    /**
     * Returns null when chl_id matches no MessageType code, including the default 0; unlike
     * MessageType.lookUp there is no fallback.
     */
    public MessageType getMessageType() {
        MessageType resultType = null;
        for (MessageType messageType : MessageType.values()) {
            if (messageType.getCode() == chl_id) {
                resultType = messageType;
                break;
            }
        }
        return resultType;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof PushMessage) {
            PushMessage other = (PushMessage) obj;
            // Calls equals on this object's title and content, so both must be non-null; the field
            // defaults are empty strings.
            if (this.chl_id == other.chl_id && this.title.equals(other.title) && this.content.equals(other.content)) {
                equals = true;
            }
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with multiplier 37; e.g. chl_id 1 with empty
        // title and content gives (1*37+0)*37+0 = 1369.
        return ((chl_id * 37) + title.hashCode()) * 37 + content.hashCode();
    }

	/**
	 * Defaults to "all", the owner value the resolver's queries match for messages visible to
	 * every local user.
	 */
	public String getBelongTo() {
		return belongTo;
	}

	public void setBelongTo(String belongTo) {
		this.belongTo = belongTo;
	}
}
