/*
 * Membership status holder with string fields for member state, expiry, space and count, plus
 * boolean flags, all reached through getters and setters.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

public class MemberInfoBean implements Serializable {
	/**
	 * String fields start as empty strings, so the getters return "" rather than null unless a
	 * setter stores null.
	 */
	private String isMember = "";
	private String isExpire = "";
	private String expireDate = "";
	private boolean isYearMember;
	private String usedSpace = "";
	private String totalSpace = "";
	/**
	 * The booleans start false, including isYearMember through Java's field default.
	 */
	private boolean isCheckIn = false;
	/**
	 * The field is named getMemberCount, which makes its accessors getGetMemberCount and
	 * setGetMemberCount.
	 */
	private String getMemberCount = "";
	private boolean eveExpire = false;

	public String getGetMemberCount() {
		return getMemberCount;
	}

	public void setGetMemberCount(String getMemberCount) {
		this.getMemberCount = getMemberCount;
	}

	public boolean isEveExpire() {
		return eveExpire;
	}

	public void setEveExpire(boolean eveExpire) {
		this.eveExpire = eveExpire;
	}

	public String getUsedSpace() {
		return usedSpace;
	}

	public void setUsedSpace(String usedSpace) {
		this.usedSpace = usedSpace;
	}

	public String getTotalSpace() {
		return totalSpace;
	}

	public void setTotalSpace(String totalSpace) {
		this.totalSpace = totalSpace;
	}

	public boolean isCheckIn() {
		return isCheckIn;
	}

	/**
	 * The setter drops the is prefix: setCheckIn stores isCheckIn, which the isCheckIn() getter
	 * reads back.
	 */
	public void setCheckIn(boolean isCheckIn) {
		this.isCheckIn = isCheckIn;
	}

	public String getIsMember() {
		return isMember;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}

	public String getIsExpire() {
		return isExpire;
	}

	public void setIsExpire(String isExpire) {
		this.isExpire = isExpire;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public boolean isYearMember() {
		return isYearMember;
	}

	public void setYearMember(boolean isYearMember) {
		this.isYearMember = isYearMember;
	}
}
