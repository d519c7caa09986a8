/*
 * Holds a member count as a string, with a getter and a setter.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

public class MemberCount implements Serializable {
	private String memberCount;

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}
}
