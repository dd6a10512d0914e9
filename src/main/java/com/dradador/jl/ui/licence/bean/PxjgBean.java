/*
 * Holds nine String fields with plain accessors and no logic; each is null until set, and the
 * class is Serializable. Each setter comes before its getter, except for fzrq.
 */
package com.dradador.jl.ui.licence.bean;

import java.io.Serializable;

public class PxjgBean implements Serializable {

    private String tjsj;
    private String method;
    private String gxdwmc;
    private String bapxxkzbm;
    private String gxdwbm;
    private String fzrq;
    private String qymc;
    /**
     * matname and hzurl are all lower case, so the accessors are getMatname and getHzurl.
     * BahzBean, which otherwise has the same nine field names, uses getMatName and getHzUrl.
     */
    private String matname;
    private String hzurl;

    public void setTjsj(String tjsj) {
        this.tjsj = tjsj;
    }

    public String getTjsj() {
        return tjsj;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public void setGxdwmc(String gxdwmc) {
        this.gxdwmc = gxdwmc;
    }

    public String getGxdwmc() {
        return gxdwmc;
    }

    public void setBapxxkzbm(String bapxxkzbm) {
        this.bapxxkzbm = bapxxkzbm;
    }

    public String getBapxxkzbm() {
        return bapxxkzbm;
    }

    public void setGxdwbm(String gxdwbm) {
        this.gxdwbm = gxdwbm;
    }

    public String getGxdwbm() {
        return gxdwbm;
    }

    public String getFzrq() {
        return fzrq;
    }

    public void setFzrq(String fzrq) {
        this.fzrq = fzrq;
    }

    public void setQymc(String qymc) {
        this.qymc = qymc;
    }

    public String getQymc() {
        return qymc;
    }

    public void setMatname(String matname) {
        this.matname = matname;
    }

    public String getMatname() {
        return matname;
    }

    public void setHzurl(String hzurl) {
        this.hzurl = hzurl;
    }

    public String getHzurl() {
        return hzurl;
    }
}
