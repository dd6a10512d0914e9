/*
 * Keeps one set of user profile values in static fields, so every SysUser instance reads and
 * writes the same data, and creating a new instance resets nothing. The instance getters and
 * setters are thin wrappers over those statics, and toString lists every value through its getter.
 * Values stay until they are overwritten, for as long as the class remains loaded.
 */
package com.dradador.jl.module.profile.domain;

public class SysUser {
	/**
	 * Static, so a value set through one instance is seen by all instances and by direct
	 * SysUser.guid reads.
	 */
	public static String guid;
	public static String userName;
	public static String password;
	/**
	 * userType and xb are int fields and read 0 before they are set, while every String field
	 * reads null.
	 */
	public static int userType;
	public static String aliasName;
	public static String userCode;
	public static String address;
	public static String telephone;
	public static String mobile;
	public static String email;
	public static String lastLoginDate;
	public static String linkName;
	public static String postcode;

	public static String csny; // 出生年月
	public static int xb; // 性别
	public static String hyzk; // 婚姻状况
	public static String mz; // 民族
	public static String jg; //籍贯
	public static String zzmm; // 政治面貌
	public static String xl; // 学历
	public static String qq; // qq
	public static String emsdz; // EMS地址

	/**
	 * Returns the class-wide value, whichever instance it is called on.
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * The parameter shares the field's name, so SysUser. picks out the static; a bare guid = guid
	 * would only reassign the parameter.
	 */
	public void setGuid(String guid) {
		SysUser.guid = guid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		SysUser.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		SysUser.password = password;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		SysUser.userType = userType;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		SysUser.aliasName = aliasName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		SysUser.userCode = userCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		SysUser.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		SysUser.telephone = telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		SysUser.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		SysUser.email = email;
	}

	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		SysUser.lastLoginDate = lastLoginDate;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		SysUser.linkName = linkName;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		SysUser.postcode = postcode;
	}

	public String getCSNY() {
		return csny;
	}

	/**
	 * The parameter is named cSNY, so the bare name csny already refers to the static field.
	 */
	public void setCSNY(String cSNY) {
		csny = cSNY;
	}

	public int getXB() {
		return xb;
	}

	public void setXB(int xB) {
		xb = xB;
	}

	public String getHYZK() {
		return hyzk;
	}

	public void setHYZK(String hYZK) {
		hyzk = hYZK;
	}

	public String getMZ() {
		return mz;
	}

	public void setMZ(String mZ) {
		mz = mZ;
	}

	public String getJG() {
		return jg;
	}

	public void setJG(String jG) {
		jg = jG;
	}

	public String getZZMM() {
		return zzmm;
	}

	public void setZZMM(String zZMM) {
		zzmm = zZMM;
	}

	public String getXL() {
		return xl;
	}

	public void setXL(String xL) {
		xl = xL;
	}

	public String getQQ() {
		return qq;
	}

	public void setQQ(String qQ) {
		qq = qQ;
	}

	public String getEMSDZ() {
		return emsdz;
	}

	public void setEMSDZ(String eMSDZ) {
		emsdz = eMSDZ;
	}

	@Override
	public String toString() {
		// Unset String fields print as "null" and the int fields as 0, with all values joined by
		// commas inside square brackets.
		return "SysUser [getGuid()=" + getGuid() + ", getUserName()=" + getUserName() + ", getPassword()="
				+ getPassword() + ", getUserType()=" + getUserType() + ", getAliasName()=" + getAliasName()
				+ ", getUserCode()=" + getUserCode() + ", getAddress()=" + getAddress() + ", getTelephone()="
				+ getTelephone() + ", getMobile()=" + getMobile() + ", getEmail()=" + getEmail()
				+ ", getLastLoginDate()=" + getLastLoginDate() + ", getLinkName()=" + getLinkName() + ", getPostcode()="
				+ getPostcode() + ", getCSNY()=" + getCSNY() + ", getXB()=" + getXB() + ", getHYZK()=" + getHYZK()
				+ ", getMZ()=" + getMZ() + ", getJG()=" + getJG() + ", getZZMM()=" + getZZMM() + ", getXL()=" + getXL()
				+ ", getQQ()=" + getQQ() + ", getEMSDZ()=" + getEMSDZ() + "]";
	}

}
