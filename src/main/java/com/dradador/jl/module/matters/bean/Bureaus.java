/*
 * Public-field holder for one organisation record, linked upward through parentGuid.
 */
package com.dradador.jl.module.matters.bean;

public class Bureaus {

	public String sysOrgList;
	public String guid;
	public String orgName;
	public String parentGuid;
	public int child;
}
