/*
 * Plain data holder pairing an organisation name with its own id and its parent's id.
 */
package com.dradador.jl.module.home;

public class CityBean {
	public String guid;
	
	public String orgName;
	
	public String parentGuid;
}
