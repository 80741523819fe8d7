/*
 * Getter-only holder with no constructor or setters, so its values come only from whatever fills
 * the object. No field is parsed or checked here, so birthDay and sex are returned exactly as
 * received and their formats are set by the sender.
 */
package com.evravex.yb.entity;

/**
 * The baby profile from GetBabyInfo. birthDay is "yyyy-MM-dd"; province and city are the school's.
 */
public class BabyEntity {
	private String memberUid;
	private String babyName;
	private String sex;
	private String birthDay;
	private String companyName;
	private String className;
	private String province;
	private String city;
	private String headImg;

	public String getMemberUid() {
		return memberUid;
	}
	public String getBabyName() {
		return babyName;
	}
	public String getSex() {
		return sex;
	}
	public String getBirthDay() {
		return birthDay;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getClassName() {
		return className;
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
