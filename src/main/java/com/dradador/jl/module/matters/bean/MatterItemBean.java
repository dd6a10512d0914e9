/*
 * Holds an organisation's name and guid, a parent guid typed as Object, and a list of Object
 * entries.
 */
package com.dradador.jl.module.matters.bean;

import java.util.List;

public class MatterItemBean {

    public String orgName;
    public Object parentGuid;
    public String guid;
    public List<Object> sysOrgList;
}
