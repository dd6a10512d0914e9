/*
 * Defines the push message channels, each pairing a display name with a numeric code that
 * PushMessage.chl_id and the provider's channel queries use. Only CASE_PROCESS is built with the
 * private flag set. getTitle and lookUp both scan values() in declaration order and return the
 * first code match.
 */
package com.dradador.jl.module.jpush.entity;

/**
 * 推送消息枚举
 * <p>
 * 使用 getName() 获取消息类型名<br>
 * getCode() 获取消息类型代码
 * </p>
 */
public enum MessageType {
    
    /* 新闻通知 */
    LATEST_NEWS("新闻通知", -3),
    
    /* 升级信息 */
    UPDATE_INFO("升级信息", -2),
    
    /* 系统通知 */
    SYSTEM_NOTI("系统通知", -1),
    
    /* 办件过程 */
    CASE_PROCESS("办件过程", 1, true),
    
    /* 公示公告 */
    ANNOUNCEMENT("公示公告", 2),
    
    /* 信息绑定*/
    BINDJSZ("信息绑定", 3),
    
    /*查询结果*/
    SEARCHRES("查询结果", 4);

    private String name;
    private int code;
    private boolean isPrivate;
    
    private MessageType(String name, int code) {
        this.name = name;
        this.code = code;
    }
    
    /**
     * Delegates to the two-argument constructor, then marks the channel private; the other
     * constants keep the false default.
     */
    private MessageType(String name, int code, boolean isPrivate) {
        this(name, code);
        this.setPrivate(isPrivate);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static String getTitle(int code) {
        MessageType resultType = null;
        for (MessageType type : MessageType.values()) {
            if (type.code == code) {
                resultType = type;
                break;
            }
        }
        // Unknown codes give the generic "信息" title, e.g. getTitle(5), whereas lookUp(5) falls
        // back to SYSTEM_NOTI.
        return resultType != null ? resultType.name : "信息";
    }
    
    public static MessageType lookUp(int code) {
        for (MessageType type : MessageType.values()) {
            if (code == type.getCode()) {
                return type;
            }
        }
        return SYSTEM_NOTI;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
}
