/*
 * A plain data holder for one node in a processing timeline: a node name, accept time, result,
 * current check node, guid, po and submit time. Every field is a String, dates included, so
 * nothing here parses or checks a format. Each setter stores exactly what it is given, null
 * included, and each getter returns it unchanged.
 */
package com.dradador.jl.module.profile.domain;

public class TimeNode {
	private String opname;// 节点名称
	private String checkdatetime;//受理时间
	private String checkresult;//结果
	private String currentchecknode;
	private String guid;
	private String po;
	private String senddatetime;//提交时间
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getCheckresult() {
		return checkresult;
	}
	public void setCheckresult(String checkresult) {
		this.checkresult = checkresult;
	}
	public String getSenddatetime() {
		return senddatetime;
	}
	public void setSenddatetime(String senddatetime) {
		this.senddatetime = senddatetime;
	}
	public String getCurrentchecknode() {
		return currentchecknode;
	}
	public void setCurrentchecknode(String currentchecknode) {
		this.currentchecknode = currentchecknode;
	}
	public String getPo() {
		return po;
	}
	public void setPo(String po) {
		this.po = po;
	}
	public String getOpname() {
		return opname;
	}
	public void setOpname(String opname) {
		this.opname = opname;
	}
	public String getCheckdatetime() {
		return checkdatetime;
	}
	public void setCheckdatetime(String checkdatetime) {
		this.checkdatetime = checkdatetime;
	}
}
