/*
 * Holds one class record, with its ids, name, member id and creation date as strings, plus a
 * boolean isCheck flag that stays false until setCheck is called. It has only the default
 * constructor and is not Serializable.
 */
package com.evravex.yb.entity;

public class CompanyClassEntity {
	/**
	 * 班级查询实体类
	 */
	
	private boolean isCheck;
	private String Class_Uid;	
	private String Class_Type_Uid;	 
	private String Class_Name; 
	private String Class_MemberUid;	
	private String Class_CreatDate;
	/**
	 * Because the getter is isCheck and the setter is setCheck, JavaBeans tools see a property
	 * named check, not isCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getClass_Uid() {
		return Class_Uid;
	}
	public void setClass_Uid(String class_Uid) {
		Class_Uid = class_Uid;
	}
	public String getClass_Type_Uid() {
		return Class_Type_Uid;
	}
	public void setClass_Type_Uid(String class_Type_Uid) {
		Class_Type_Uid = class_Type_Uid;
	}
	public String getClass_Name() {
		return Class_Name;
	}
	public void setClass_Name(String class_Name) {
		Class_Name = class_Name;
	}
	public String getClass_MemberUid() {
		return Class_MemberUid;
	}
	public void setClass_MemberUid(String class_MemberUid) {
		Class_MemberUid = class_MemberUid;
	}
	public String getClass_CreatDate() {
		return Class_CreatDate;
	}
	public void setClass_CreatDate(String class_CreatDate) {
		Class_CreatDate = class_CreatDate;
	}
	
	

}
