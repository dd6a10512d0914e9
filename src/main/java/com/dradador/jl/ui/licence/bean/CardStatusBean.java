/*
 * Carries nine String fields through plain getters and setters, with no logic or validation; each
 * stays null until its setter runs. It is Serializable, and since every field is a String the
 * whole object serializes as is.
 */
package com.dradador.jl.ui.licence.bean;

import java.io.Serializable;

public class CardStatusBean implements Serializable {

    private String gmsfhm;
    private String gatxz;
    private String twtxz;
    private String hzxx;
    private String sfzxx;
    /**
     * jzzxx and clxx share names with the nested types of CardBean that JzzAdapter and XszAdapter
     * bind, but here each is a single String.
     */
    private String jzzxx;
    private String jszxx;
    private String clxx;
    private String guid;

    public String getGmsfhm() {
        return gmsfhm;
    }

    public void setGmsfhm(String gmsfhm) {
        this.gmsfhm = gmsfhm;
    }

    public String getGatxz() {
        return gatxz;
    }

    public void setGatxz(String gatxz) {
        this.gatxz = gatxz;
    }

    public String getTwtxz() {
        return twtxz;
    }

    public void setTwtxz(String twtxz) {
        this.twtxz = twtxz;
    }

    public String getHzxx() {
        return hzxx;
    }

    public void setHzxx(String hzxx) {
        this.hzxx = hzxx;
    }

    public String getSfzxx() {
        return sfzxx;
    }

    public void setSfzxx(String sfzxx) {
        this.sfzxx = sfzxx;
    }

    public String getJzzxx() {
        return jzzxx;
    }

    public void setJzzxx(String jzzxx) {
        this.jzzxx = jzzxx;
    }

    public String getJszxx() {
        return jszxx;
    }

    public void setJszxx(String jszxx) {
        this.jszxx = jszxx;
    }

    public String getClxx() {
        return clxx;
    }

    public void setClxx(String clxx) {
        this.clxx = clxx;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
