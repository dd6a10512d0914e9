/*
 * Holds one report's fields as Strings with plain getters and setters and no checks, so any field
 * may be null. Being Serializable lets it travel as the "reportedInfo" intent extra. The previous
 * screen fills the identity and unit fields. ReportSecondActivity sets jbsxTime, sxmc and jbsxjg
 * at commit time, then reads every getter into request parameters.
 */
package com.dradador.jl.module.report.bean;

import java.io.Serializable;

/**
 * Serializable is what allows putting the whole object into an Intent and reading it back with
 * getSerializableExtra.
 */
public class ReportInfo implements Serializable {
	/** 单位属性 （所有的）*/
	private String unitAttribute;
	/*信息来源单位名称*/
	private String unitName;
	/*信息来源单位机构代码*/
	private String unitNumber;
	/** 信息来源单位地址*/
	private String unitAddress;
	/** 手机*/
	private String handPhone;
	/*用户Guid*/
	private String Guid;
	/*举报案件所在机关名称/被举报人所在地纪委名称*/
	private String jzmc;
	/*信息类别*/
	private String type;
	/**
	 * Sent unchanged under the request key "jh".
	 */
	private String jh;
	/** 被举报人姓名 */
	private String bjbrxm;
	/** 职务 */
	private String zw;
	/** 被举报人单位 */
	private String bjbrdw;
	/** 人数 */
	private String rs;
	/**
	 * 被举报单位名称(可不填)
	 */
	private String bjbdwmc;
	/** 时间 */
	private String jbsxTime;
	/** 事项名称 */
	private String sxmc;
	/** 基本事实经过 */
	private String jbsxjg;

	public String getJh() {
		return jh;
	}

	public void setJh(String jh) {
		this.jh = jh;
	}

	public String getUnitAttribute() {
		return unitAttribute;
	}

	public void setUnitAttribute(String unitAttribute) {
		this.unitAttribute = unitAttribute;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnitNumber() {
		return unitNumber;
	}

	public void setUnitNumber(String unitNumber) {
		this.unitNumber = unitNumber;
	}

	public String getUnitAddress() {
		return unitAddress;
	}

	public void setUnitAddress(String unitAddress) {
		this.unitAddress = unitAddress;
	}

	public String getHandPhone() {
		return handPhone;
	}

	public void setHandPhone(String handPhone) {
		this.handPhone = handPhone;
	}

	/**
	 * Read into the request under the key userGuid, not Guid.
	 */
	public String getGuid() {
		return Guid;
	}

	public void setGuid(String guid) {
		Guid = guid;
	}

	public String getJzmc() {
		return jzmc;
	}

	public void setJzmc(String jzmc) {
		this.jzmc = jzmc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBjbrxm() {
		return bjbrxm;
	}

	public void setBjbrxm(String bjbrxm) {
		this.bjbrxm = bjbrxm;
	}

	public String getZw() {
		return zw;
	}

	public void setZw(String zw) {
		this.zw = zw;
	}

	public String getBjbrdw() {
		return bjbrdw;
	}

	public void setBjbrdw(String bjbrdw) {
		this.bjbrdw = bjbrdw;
	}

	public String getRs() {
		return rs;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}

	public String getBjbdwmc() {
		return bjbdwmc;
	}

	public void setBjbdwmc(String bjbdwmc) {
		this.bjbdwmc = bjbdwmc;
	}

	public String getJbsxTime() {
		return jbsxTime;
	}

	public void setJbsxTime(String jbsxTime) {
		this.jbsxTime = jbsxTime;
	}

	public String getSxmc() {
		return sxmc;
	}

	public void setSxmc(String sxmc) {
		this.sxmc = sxmc;
	}

	public String getJbsxjg() {
		return jbsxjg;
	}

	public void setJbsxjg(String jbsxjg) {
		this.jbsxjg = jbsxjg;
	}
}
