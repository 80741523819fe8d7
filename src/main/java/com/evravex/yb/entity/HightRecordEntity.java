/*
 * Holds one growth record for a member, with weight, height, member identifier, creation and
 * update dates, a record value, a record name and a member date, all as strings that callers must
 * parse for numeric use. It implements Serializable so instances can go through Java
 * serialization. The class declares no constructor, so only the implicit no-argument one exists
 * and every field starts null.
 */
package com.evravex.yb.entity;

import java.io.Serializable;

public class HightRecordEntity implements Serializable{

	/**
	 * A fixed version identifier keeps already serialized instances readable while the fields stay
	 * compatible; changing it makes old serialized data fail to load.
	 */
	private static final long serialVersionUID = -7803226012016418327L;
	
	private String Grow_Uid;
	private String Grow_Weight;
	private String Grow_Height;
	private String Grow_MemberUid;
	private String Grow_CreatDate;
	private String Grow_UpdataDate;
	private String Grow_Record;
	private String Grow_RecordName;
	private String Member_Date;
	
	public String getGrow_Uid() {
		return Grow_Uid;
	}
	public void setGrow_Uid(String grow_Uid) {
		Grow_Uid = grow_Uid;
	}
	public String getGrow_Weight() {
		return Grow_Weight;
	}
	public void setGrow_Weight(String grow_Weight) {
		Grow_Weight = grow_Weight;
	}
	public String getGrow_Height() {
		return Grow_Height;
	}
	public void setGrow_Height(String grow_Height) {
		Grow_Height = grow_Height;
	}
	public String getGrow_MemberUid() {
		return Grow_MemberUid;
	}
	public void setGrow_MemberUid(String grow_MemberUid) {
		Grow_MemberUid = grow_MemberUid;
	}
	public String getGrow_CreatDate() {
		return Grow_CreatDate;
	}
	public void setGrow_CreatDate(String grow_CreatDate) {
		Grow_CreatDate = grow_CreatDate;
	}
	public String getGrow_UpdataDate() {
		return Grow_UpdataDate;
	}
	public void setGrow_UpdataDate(String grow_UpdataDate) {
		Grow_UpdataDate = grow_UpdataDate;
	}
	public String getGrow_Record() {
		return Grow_Record;
	}
	public void setGrow_Record(String grow_Record) {
		Grow_Record = grow_Record;
	}
	public String getGrow_RecordName() {
		return Grow_RecordName;
	}
	public void setGrow_RecordName(String grow_RecordName) {
		Grow_RecordName = grow_RecordName;
	}
	public String getMember_Date() {
		return Member_Date;
	}
	public void setMember_Date(String member_Date) {
		Member_Date = member_Date;
	}

	
	
	
	
}
