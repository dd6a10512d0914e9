/*
 * Carries eighteen String fields through plain getters and setters, with no logic, defaults or
 * validation, so each value is null until set. It is Serializable, and every field is a String.
 * Thirteen of its field names also appear in ZxBean, while qybm, yyzzzjbh, fgfzr, bafwxkzh and
 * tjsj appear only here. No interface or superclass links it to ZxBean.
 */
package com.dradador.jl.ui.licence.bean;

import java.io.Serializable;

public class FgsBean implements Serializable {

    private String dwxxdz;
    private String bafwfw;
    private String gxdwbm;
    /**
     * fzrq and bazmfzrq are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    private String fzrq;
    private String method;
    private String qybm;
    private String yyzzzjbh;
    private String bazmfzrq;
    private String qymc;
    /**
     * hzUrl and matName use the same camel case as in BahzBean and ZxBean, so the accessors are
     * getHzUrl and getMatName.
     */
    private String hzUrl;
    private String fgfzr;
    private String bafwxkzh;
    private String bazmbh;
    private String gxdwmc;
    private String frdb;

    public String getDwxxdz() {
        return dwxxdz;
    }

    public void setDwxxdz(String dwxxdz) {
        this.dwxxdz = dwxxdz;
    }

    public String getBafwfw() {
        return bafwfw;
    }

    public void setBafwfw(String bafwfw) {
        this.bafwfw = bafwfw;
    }

    public String getGxdwbm() {
        return gxdwbm;
    }

    public void setGxdwbm(String gxdwbm) {
        this.gxdwbm = gxdwbm;
    }

    public String getFzrq() {
        return fzrq;
    }

    public void setFzrq(String fzrq) {
        this.fzrq = fzrq;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getQybm() {
        return qybm;
    }

    public void setQybm(String qybm) {
        this.qybm = qybm;
    }

    public String getYyzzzjbh() {
        return yyzzzjbh;
    }

    public void setYyzzzjbh(String yyzzzjbh) {
        this.yyzzzjbh = yyzzzjbh;
    }

    public String getBazmfzrq() {
        return bazmfzrq;
    }

    public void setBazmfzrq(String bazmfzrq) {
        this.bazmfzrq = bazmfzrq;
    }

    public String getQymc() {
        return qymc;
    }

    public void setQymc(String qymc) {
        this.qymc = qymc;
    }

    public String getHzUrl() {
        return hzUrl;
    }

    public void setHzUrl(String hzUrl) {
        this.hzUrl = hzUrl;
    }


    public String getFgfzr() {
        return fgfzr;
    }

    public void setFgfzr(String fgfzr) {
        this.fgfzr = fgfzr;
    }

    public String getBafwxkzh() {
        return bafwxkzh;
    }

    public void setBafwxkzh(String bafwxkzh) {
        this.bafwxkzh = bafwxkzh;
    }

    public String getBazmbh() {
        return bazmbh;
    }

    public void setBazmbh(String bazmbh) {
        this.bazmbh = bazmbh;
    }

    public String getGxdwmc() {
        return gxdwmc;
    }

    public void setGxdwmc(String gxdwmc) {
        this.gxdwmc = gxdwmc;
    }

    public String getFrdb() {
        return frdb;
    }

    public void setFrdb(String frdb) {
        this.frdb = frdb;
    }

    public String getTjsj() {
        return tjsj;
    }

    public void setTjsj(String tjsj) {
        this.tjsj = tjsj;
    }

    public String getBafwlx() {
        return bafwlx;
    }

    public void setBafwlx(String bafwlx) {
        this.bafwlx = bafwlx;
    }

    /**
     * These three fields are declared after the accessors that use them. Java resolves fields
     * regardless of declaration order, so they can be moved next to the others with no effect.
     */
    private String tjsj;
    private String bafwlx;

    private String matName;

    public String getMatName() {
        return matName;
    }

    public void setMatName(String matName) {
        this.matName = matName;
    }
}
