/*
 * Plain bean for the logged-in user's profile, holding login, identity, contact and organisation
 * fields. It is filled field by field when fastjson reads the JSON and read back the same way when
 * it is written out. Number fields default to 0 and references to null whenever a key is missing.
 * Only isConfirm carries an explicit JSON name.
 */
package com.dradador.jl.module.profile.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/** 登录用户（profile/auth 返回的 JSON，也保存在 account.json） */
public class AppUser {
	private int id;
	private String guid;
	private String loginId;
	private String password;
	/**
	 * type, userSrc, unit and identifystatus are ints, so a key that is absent from the JSON
	 * leaves them at 0 rather than null.
	 */
	private int type;
	private int userSrc;
	private int unit;
	private String realName;
	private String idCard;
	private String corporateIdCard;
	private String mobile;
	private String address;
	/**
	 * Held as a Date, so reading it from JSON depends on fastjson's date handling.
	 */
	private Date regTime;
	private int identifystatus;
	private String corporate;
	private String orgId;
	private String contacts;
	private String email;
	private String tel;
	private String uidTw;
	private String passport;
	/**
	 * The boolean's accessors are isConfirm() and setIsConfirm(), which give different property
	 * names, so the annotation pins the field's key to "isConfirm" for both reading and writing.
	 */
	@JSONField(name = "isConfirm")
	private boolean isConfirm;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserSrc() {
		return userSrc;
	}

	public void setUserSrc(int userSrc) {
		this.userSrc = userSrc;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getCorporateIdCard() {
		return corporateIdCard;
	}

	public void setCorporateIdCard(String corporateIdCard) {
		this.corporateIdCard = corporateIdCard;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Date getRegTime() {
		return regTime;
	}

	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}

	public int getIdentifystatus() {
		return identifystatus;
	}

	public void setIdentifystatus(int identifystatus) {
		this.identifystatus = identifystatus;
	}

	/**
	 * Returns false when the JSON had no "isConfirm" key.
	 */
	public boolean isConfirm() {
		return isConfirm;
	}

	public void setIsConfirm(boolean isConfirm) {
		this.isConfirm = isConfirm;
	}

	public String getCorporate() {
		return corporate;
	}

	public void setCorporate(String corporate) {
		this.corporate = corporate;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getUidTw() {
		return uidTw;
	}

	public void setUidTw(String uidTw) {
		this.uidTw = uidTw;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}
}
