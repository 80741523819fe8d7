/*
 * Holds one member record as plain mutable strings: identity and login data, contact details,
 * creation and update dates, type and status values, region identifiers, client identifiers, a
 * real name, a role name, a head image path, a class identifier, a birthday and a company member
 * identifier. Every field has a getter and a setter that read or write it with no checks or
 * conversion. Instances are made in one of two ways. Either the no-argument constructor creates an
 * empty object that setters then fill one field at a time, or a single constructor takes every
 * value in declaration order.
 */
package com.evravex.yb.entity;

public class CopyOfUserEntity {
	/**
	 * Fields mix two naming styles: most are capitalised with underscores, while roleName,
	 * memberBirthday and companyMemberUid start lower case. Accessor names follow each field as
	 * written, so renaming a field alone does not rename its getter or setter.
	 */
	private String Member_Uid;
	private String Member_Code;
	private String Member_Login_Name;
	private String Member_Password;
	private String Member_Email;
	private String Member_Email_Validation;
	private String Member_UserUid;
	/**
	 * Dates are kept as strings, so this class imposes no format and does no parsing; comparing or
	 * sorting them is left to whoever reads them.
	 */
	private String Member_CreatDate;
	private String Member_UpdataDate;
	private String Member_Type_Uid;
	/**
	 * Status-like values here and below, such as online, apply and client status, are also plain
	 * strings, and this class enforces no set of allowed values for them.
	 */
	private String Member_Online;
	private String Member_Apply;
	private String Member_Mp;
	private String Member_Area_Uid;
	private String Member_Province_Uid;
	private String Member_City_Uid;
	private String Member_ClientId;
	private String Member_Client_Status;
	private String Member_Real_Name;
	private String roleName;
	private String MemberHeadPath;
	private String ClassUid;
	private String memberBirthday;
	private String companyMemberUid;
	
	public String getMember_Uid() {
		return Member_Uid;
	}
	/**
	 * The parameter name differs from the field only in the case of its first letter, so the bare
	 * assignment reaches the field. Setters whose parameter has exactly the field's name, such as
	 * setRoleName, need this to avoid assigning the parameter to itself.
	 */
	public void setMember_Uid(String member_Uid) {
		Member_Uid = member_Uid;
	}
	public String getMember_Code() {
		return Member_Code;
	}
	public void setMember_Code(String member_Code) {
		Member_Code = member_Code;
	}
	public String getMember_Login_Name() {
		return Member_Login_Name;
	}
	public void setMember_Login_Name(String member_Login_Name) {
		Member_Login_Name = member_Login_Name;
	}
	public String getMember_Password() {
		return Member_Password;
	}
	public void setMember_Password(String member_Password) {
		Member_Password = member_Password;
	}
	public String getMember_Email() {
		return Member_Email;
	}
	public void setMember_Email(String member_Email) {
		Member_Email = member_Email;
	}
	public String getMember_Email_Validation() {
		return Member_Email_Validation;
	}
	public void setMember_Email_Validation(String member_Email_Validation) {
		Member_Email_Validation = member_Email_Validation;
	}
	public String getMember_UserUid() {
		return Member_UserUid;
	}
	public void setMember_UserUid(String member_UserUid) {
		Member_UserUid = member_UserUid;
	}
	public String getMember_CreatDate() {
		return Member_CreatDate;
	}
	public void setMember_CreatDate(String member_CreatDate) {
		Member_CreatDate = member_CreatDate;
	}
	public String getMember_UpdataDate() {
		return Member_UpdataDate;
	}
	public void setMember_UpdataDate(String member_UpdataDate) {
		Member_UpdataDate = member_UpdataDate;
	}
	public String getMember_Type_Uid() {
		return Member_Type_Uid;
	}
	public void setMember_Type_Uid(String member_Type_Uid) {
		Member_Type_Uid = member_Type_Uid;
	}
	public String getMember_Online() {
		return Member_Online;
	}
	public void setMember_Online(String member_Online) {
		Member_Online = member_Online;
	}
	public String getMember_Apply() {
		return Member_Apply;
	}
	public void setMember_Apply(String member_Apply) {
		Member_Apply = member_Apply;
	}
	public String getMember_Mp() {
		return Member_Mp;
	}
	public void setMember_Mp(String member_Mp) {
		Member_Mp = member_Mp;
	}
	public String getMember_Area_Uid() {
		return Member_Area_Uid;
	}
	public void setMember_Area_Uid(String member_Area_Uid) {
		Member_Area_Uid = member_Area_Uid;
	}
	public String getMember_Province_Uid() {
		return Member_Province_Uid;
	}
	public void setMember_Province_Uid(String member_Province_Uid) {
		Member_Province_Uid = member_Province_Uid;
	}
	public String getMember_City_Uid() {
		return Member_City_Uid;
	}
	public void setMember_City_Uid(String member_City_Uid) {
		Member_City_Uid = member_City_Uid;
	}
	public String getMember_ClientId() {
		return Member_ClientId;
	}
	public void setMember_ClientId(String member_ClientId) {
		Member_ClientId = member_ClientId;
	}
	public String getMember_Client_Status() {
		return Member_Client_Status;
	}
	public void setMember_Client_Status(String member_Client_Status) {
		Member_Client_Status = member_Client_Status;
	}
	public String getMember_Real_Name() {
		return Member_Real_Name;
	}

	public void setMember_Real_Name(String member_Real_Name) {
		Member_Real_Name = member_Real_Name;
	}

	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	
	public String getMemberHeadPath() {
		return MemberHeadPath;
	}
	public void setMemberHeadPath(String memberHeadPath) {
		MemberHeadPath = memberHeadPath;
	}
	
	
	public String getClassUid() {
		return ClassUid;
	}
	public void setClassUid(String classUid) {
		ClassUid = classUid;
	}
	public String getMemberBirthday() {
		return memberBirthday;
	}
	public void setMemberBirthday(String memberBirthday) {
		this.memberBirthday = memberBirthday;
	}
	
	public String getCompanyMemberUid() {
		return companyMemberUid;
	}
	public void setCompanyMemberUid(String companyMemberUid) {
		this.companyMemberUid = companyMemberUid;
	}
	/**
	 * Takes all twenty-four values in the same order as the fields are declared and stores each
	 * one unchanged. Every parameter is a String, so swapping two arguments at a call site still
	 * compiles, and callers must match the order exactly. For example, the twentieth argument
	 * becomes roleName and the last becomes companyMemberUid.
	 */
	public CopyOfUserEntity(String member_Uid, String member_Code,
			String member_Login_Name, String member_Password,
			String member_Email, String member_Email_Validation,
			String member_UserUid, String member_CreatDate,
			String member_UpdataDate, String member_Type_Uid,
			String member_Online, String member_Apply, String member_Mp,
			String member_Area_Uid, String member_Province_Uid,
			String member_City_Uid, String member_ClientId,
			String member_Client_Status, String member_Real_Name,
			String roleName,String memberHeadPath,String classUid,String memberBirthday,String companyMemberUid) {
		Member_Uid = member_Uid;
		Member_Code = member_Code;
		Member_Login_Name = member_Login_Name;
		Member_Password = member_Password;
		Member_Email = member_Email;
		Member_Email_Validation = member_Email_Validation;
		Member_UserUid = member_UserUid;
		Member_CreatDate = member_CreatDate;
		Member_UpdataDate = member_UpdataDate;
		Member_Type_Uid = member_Type_Uid;
		Member_Online = member_Online;
		Member_Apply = member_Apply;
		Member_Mp = member_Mp;
		Member_Area_Uid = member_Area_Uid;
		Member_Province_Uid = member_Province_Uid;
		Member_City_Uid = member_City_Uid;
		Member_ClientId = member_ClientId;
		Member_Client_Status = member_Client_Status;
		Member_Real_Name = member_Real_Name;
		this.roleName = roleName;
		this.MemberHeadPath=memberHeadPath;
		this.ClassUid=classUid;
		this.memberBirthday=memberBirthday;
		this.companyMemberUid=companyMemberUid;
	}

	/**
	 * Leaves every field null, for callers that build the object step by step through setters.
	 */
	public CopyOfUserEntity(){
		
	}
}
