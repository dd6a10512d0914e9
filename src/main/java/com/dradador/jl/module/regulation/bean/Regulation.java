/*
 * Case entry filled by fastjson from each regulation-list element.
 */
package com.dradador.jl.module.regulation.bean;

public class Regulation {

    public String caseName;
    public String caseNo;
    public String expertnetUrl;
}
