/*
 * Holds one growth record entirely as strings: member id, two date strings, height and weight.
 * Each field has a plain getter and setter with no conversion or checks, so callers must parse
 * height and weight themselves.
 */
package com.evravex.yb.growth.domain;

public class GrowthData {
	private String Grow_MemberUid;
	private String Grow_CreatDate;
	private String Grow_Date;
	private String Grow_Height;
	private String Grow_Weight;
	public String getGrow_Height() {
		return Grow_Height;
	}
	public void setGrow_Height(String grow_Height) {
		Grow_Height = grow_Height;
	}
	public String getGrow_Weight() {
		return Grow_Weight;
	}
	public void setGrow_Weight(String grow_Weight) {
		Grow_Weight = grow_Weight;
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
	public String getGrow_Date() {
		return Grow_Date;
	}
	public void setGrow_Date(String grow_Date) {
		Grow_Date = grow_Date;
	}
	
}
