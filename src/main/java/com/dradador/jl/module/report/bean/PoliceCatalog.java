package com.dradador.jl.module.report.bean;

/**
 * Plain holder for an ID and a display name. Both fields are public and have no accessors.
 */
public class PoliceCatalog {
    public String iD;//	String	ID

    public String name;//	字符串	名称
}
