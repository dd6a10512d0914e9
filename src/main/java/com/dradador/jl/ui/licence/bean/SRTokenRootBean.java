/*
 * Wraps a response code, a message, a success flag and a list of SRTokenBean. Unlike the other
 * beans here, it is not Serializable.
 */
package com.dradador.jl.ui.licence.bean;

import java.util.List;

public class SRTokenRootBean {
    private String code;
    private String msg;
    /**
     * succ is a boxed Boolean and may be null. Unboxing a null value into boolean throws
     * NullPointerException.
     */
    private Boolean succ;
    private java.util.List<SRTokenBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getSucc() {
        return succ;
    }

    public void setSucc(Boolean succ) {
        this.succ = succ;
    }

    public List<SRTokenBean> getData() {
        return data;
    }

    public void setData(List<SRTokenBean> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
