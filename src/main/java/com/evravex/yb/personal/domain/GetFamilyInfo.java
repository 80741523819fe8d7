/*
 * Read-only profile filled from the reply. province and city are plain text rather than District
 * objects, so they carry no pid for a follow-up city request.
 */
package com.evravex.yb.personal.domain;

/**
 * The family member profile from GetFamilyInfo; memberUid is the family member's own uid.
 */
public class GetFamilyInfo {
	private String memberUid;
	private String userName;
	private String nickName;
	private String relation;
	private String province;
	private String city;
	private String headImg;

	public String getMemberUid() {
		return memberUid;
	}
	public String getUserName() {
		return userName;
	}
	public String getNickName() {
		return nickName;
	}
	public String getRelation() {
		return relation;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getHeadImg() {
		return headImg;
	}
}
