/*
 * Holds one consultation entry: identifier, creation time and user, body text, anonymity, check
 * and question flags, plus a department and a title stored in the two free-string fields. Every
 * value is a string and is stored as given, with no parsing or checks.
 */
package com.dradador.jl.module.matters.bean;

/**
 * @类描述：咨询事项
 */

public class ConsultMatter {

    private String Guid;
    private String CreateTime;
    private String CreateUserId;
    private String Context;
    /**
     * IsNiMing, IsChecked and Questioned are string flags; this class does not limit them to any
     * set of values.
     */
    private String IsNiMing;
    private String IsChecked;
    private String Questioned;
    private String FreeStr1;//部门
    private String FreeStr2;//标题

    /**
     * These five public fields have no getters or setters, unlike the private fields above, so
     * other code reads and writes them directly.
     */
    public String isReply;
    public String commentStr;
    public String isComment;
    public String advisoryNo;
    public String advisoryTop;

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getIsNiMing() {
        return IsNiMing;
    }

    public void setIsNiMing(String isNiMing) {
        IsNiMing = isNiMing;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateUserId() {
        return CreateUserId;
    }

    public void setCreateUserId(String createUserId) {
        CreateUserId = createUserId;
    }

    public String getIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(String isChecked) {
        IsChecked = isChecked;
    }

    public String getQuestioned() {
        return Questioned;
    }

    public void setQuestioned(String questioned) {
        Questioned = questioned;
    }

    public String getFreeStr2() {
        return FreeStr2;
    }

    public void setFreeStr2(String freeStr2) {
        FreeStr2 = freeStr2;
    }

    public String getFreeStr1() {
        return FreeStr1;
    }

    public void setFreeStr1(String freeStr1) {
        FreeStr1 = freeStr1;
    }
}
