package com.dradador.jl.module.jpush.entity;

/**
 * 用户分组
 * <ul>
 * <li>注册用户组 REGUSER</li>
 * <li>未注册用户组 UNREGUSER</li>
 * </ul>
 */
public enum GroupType {
    /* 注册用户组 */
    REGUSER("reg"),

    /* 未注册用户组 */
    UNREGUSER("unreg");

    /**
     * Short group code, fixed when the constant is built.
     */
    private String group;

    private GroupType(String g) {
        this.group = g;
    }

    /**
     * Returns the short code, e.g. "reg" for REGUSER.
     */
    public String getGroup() {
        return group;
    }
}
