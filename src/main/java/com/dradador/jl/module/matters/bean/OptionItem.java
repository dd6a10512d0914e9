/*
 * Holds an option's id and name; OptionAdapter shows only the name, and the id is read and written
 * through getID and setID.
 */
package com.dradador.jl.module.matters.bean;

/** 筛选项（如 query/police-catalogs 返回的 {ID, name}） */
public class OptionItem {
	private String iD;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getID() {
		return iD;
	}

	public void setID(String iD) {
		this.iD = iD;
	}
}
