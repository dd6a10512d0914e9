/*
 * Holds one matter row in seven public string fields with no accessors.
 */
package com.dradador.jl.module.matters.bean;

public class  MatterItemNew {

    public String caseName;
    public String caseNo;
    public String createTime;
    public String orgId;
    public String guid;
    public String expertneturl;
    public String caseDetpName;
}
