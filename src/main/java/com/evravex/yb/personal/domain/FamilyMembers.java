/*
 * Plain data holder for one family member link: a head image URL plus three uid strings and a
 * relation string, each read and written through a getter and setter with no checks.
 */
package com.evravex.yb.personal.domain;

public class FamilyMembers {
    private String MemberHeadImgUrl;
	public String getMemberHeadImgUrl() {
		return MemberHeadImgUrl;
	}

	public void setMemberHeadImgUrl(String memberHeadImgUrl) {
		MemberHeadImgUrl = memberHeadImgUrl;
	}

	public String getFamily_Uid() {
		return Family_Uid;
	}

	public void setFamily_Uid(String family_Uid) {
		Family_Uid = family_Uid;
	}

	public String getFamily_Student_MemberUid() {
		return Family_Student_MemberUid;
	}

	public void setFamily_Student_MemberUid(String family_Student_MemberUid) {
		Family_Student_MemberUid = family_Student_MemberUid;
	}

	public String getFamily_MemberUid() {
		return Family_MemberUid;
	}

	public void setFamily_MemberUid(String family_MemberUid) {
		Family_MemberUid = family_MemberUid;
	}

	public String getFamily_Relation() {
		return Family_Relation;
	}

	public void setFamily_Relation(String family_Relation) {
		Family_Relation = family_Relation;
	}

	/**
	 * Fields stay null until set. No accessor converts or validates a value.
	 */
	private String Family_Uid;
    private String Family_Student_MemberUid;
    private String Family_MemberUid;
    private String Family_Relation;
	
}
