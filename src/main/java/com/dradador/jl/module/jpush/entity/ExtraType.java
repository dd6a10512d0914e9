/*
 * Maps push extra-type keys such as "tel" or "email" to Chinese display names. fetchTypeName falls
 * back to the "message" entry, so fetchTypeName("fax") or fetchTypeName(null) yields "信息".
 */
package com.dradador.jl.module.jpush.entity;

import java.util.HashMap;

/**
 * 自定义极光推送消息类型
 */
public class ExtraType {
    /* 消息类型map */
    private static final HashMap<String, String> typeMap = new HashMap<String, String>();

    static {
        typeMap.put("message", "信息");
        typeMap.put("tel", "联系电话");
        typeMap.put("mobile", "移动电话");
        typeMap.put("email", "邮箱地址");
        typeMap.put("update", "升级");
        typeMap.put("address", "联系地址");
    }

    /**
     * 获取消息类型名称，未知类型返回消息类型名称.
     * @param type 类型
     */
    public static String fetchTypeName(String type) {
        return typeMap.get(type) == null ? typeMap.get("message") : typeMap.get(type);
    }
}
