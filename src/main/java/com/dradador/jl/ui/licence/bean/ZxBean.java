/*
 * Carries fifteen String fields through plain getters and setters, with no logic or validation, so
 * every value is null until set. It is Serializable, and all fields are Strings. It shares
 * thirteen field and accessor names with FgsBean but no common type, so code handling both must
 * treat each class separately. bazmfzjgmc and bazmfzjgdm exist only here.
 */
package com.dradador.jl.ui.licence.bean;

import java.io.Serializable;

public class ZxBean implements Serializable {

    private String dwxxdz;
    private String bafwfw;
    /**
     * bazmfzjgmc and bazmfzjgdm are independent fields, and setting one never fills in the other.
     */
    private String bazmfzjgmc;
    private String gxdwbm;
    /**
     * fzrq and bazmfzrq are stored separately, as in FgsBean.
     */
    private String fzrq;
    private String method;
    private String bazmfzrq;
    private String qymc;
    private String hzUrl;
    private String bazmbh;
    private String bazmfzjgdm;
    private String gxdwmc;
    private String frdb;
    private String bafwlx;
    private String matName;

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

    public String getBazmfzjgmc() {
        return bazmfzjgmc;
    }

    public void setBazmfzjgmc(String bazmfzjgmc) {
        this.bazmfzjgmc = bazmfzjgmc;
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

    public String getBazmbh() {
        return bazmbh;
    }

    public void setBazmbh(String bazmbh) {
        this.bazmbh = bazmbh;
    }

    public String getBazmfzjgdm() {
        return bazmfzjgdm;
    }

    public void setBazmfzjgdm(String bazmfzjgdm) {
        this.bazmfzjgdm = bazmfzjgdm;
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

    public String getBafwlx() {
        return bafwlx;
    }

    public void setBafwlx(String bafwlx) {
        this.bafwlx = bafwlx;
    }

    public String getMatName() {
        return matName;
    }

    public void setMatName(String matName) {
        this.matName = matName;
    }
}
