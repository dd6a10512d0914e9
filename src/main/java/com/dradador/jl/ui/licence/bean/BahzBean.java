/*
 * Holds nine String fields with plain getters and setters and no checks, so every field is null
 * until set and any value is accepted. Implementing Serializable lets it go through Java
 * serialization, which all of its String fields support.
 */
package com.dradador.jl.ui.licence.bean;

import java.io.Serializable;

public class BahzBean implements Serializable {

    private String tjsj;
    private String gxdwmc;
    private String bapxxkzbm;
    private String method;
    private String gxdwbm;
    private String fzrq;
    private String qymc;
    /**
     * PxjgBean holds the same nine field names but spells these two as hzurl and matname, so its
     * accessors differ in case, such as getHzurl against getHzUrl.
     */
    private String hzUrl;
    private String matName;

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

    public String getGxdwmc() {
        return gxdwmc;
    }

    public void setGxdwmc(String gxdwmc) {
        this.gxdwmc = gxdwmc;
    }

    public String getBapxxkzbm() {
        return bapxxkzbm;
    }

    public void setBapxxkzbm(String bapxxkzbm) {
        this.bapxxkzbm = bapxxkzbm;
    }

    public String getQymc() {
        return qymc;
    }

    public void setQymc(String qymc) {
        this.qymc = qymc;
    }

    public String getTjsj() {
        return tjsj;
    }

    public void setTjsj(String tjsj) {
        this.tjsj = tjsj;
    }


    public String getMatName() {
        return matName;
    }

    public void setMatName(String matName) {
        this.matName = matName;
    }

    public String getHzUrl() {
        return hzUrl;
    }

    public void setHzUrl(String hzUrl) {
        this.hzUrl = hzUrl;
    }
}
