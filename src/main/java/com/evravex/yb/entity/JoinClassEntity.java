/*
 * Pairs a class identifier with a company member identifier in a mutable bean whose fields stay
 * null until their setters are called.
 */
package com.evravex.yb.entity;

public class JoinClassEntity {
	private String classUid;
	private String companyMemberUid;
	
	
	
	public String getClassUid() {
		return classUid;
	}
	public void setClassUid(String classUid) {
		this.classUid = classUid;
	}
	public String getCompanyMemberUid() {
		return companyMemberUid;
	}
	public void setCompanyMemberUid(String companyMemberUid) {
		this.companyMemberUid = companyMemberUid;
	}
	

	
}
