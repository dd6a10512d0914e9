/*
 * Holds a brigade's id and name; JurisdictionBrigadeAdapter shows only the name, and the id is
 * left for the caller.
 */
package com.dradador.jl.module.matters.bean;

/** 管辖大队（passport/gxdd 返回的 {id, name}） */
public class JurisdictionBrigade {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
