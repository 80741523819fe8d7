/*
 * Carries one course record as plain String properties plus a boolean edit-mode flag, each read
 * and written through a getter and setter with no checks or conversion. Its fields match
 * MyVideoList except that it has a collection uid where MyVideoList has a history uid and a row
 * number. It does not implement Serializable, so it cannot be passed as a Serializable intent
 * extra the way MyVideoList can.
 */
package com.evravex.yb.entity;

public class MyCollectEntity {
	/**
	 * Primitive, so it starts false for every new instance and can never be null, unlike the
	 * String properties.
	 */
	private boolean is_check;//是否编辑中
	private String Courses_Uid;
	private String Courses_Name;
	private String Courses_Content;
	/**
	 * Count, price, search count and both dates are stored as text; any numeric or date parsing is
	 * left to whoever reads them.
	 */
	private String Courses_Count;
	private String Courses_Price;
	private String Courses_MemberUid;
	private String Courses_CreatDate;
	private String Courses_Apply;
	private String Courses_Status;
	private String Courses_Position;
	private String Courses_Type_Uid;
	private String Courses_Teacher_Uid;
	private String Courses_Pic;
	private String Courses_SearchCount;
	private String Courses_UpdateDate;
	private String Courses_DelStatus;
	private String Courses_Url;
	/**
	 * A separate identifier from Courses_Uid; both are kept side by side with no link enforced
	 * between them.
	 */
	private String Courses_Collection_Uid;
	
	
	/**
	 * Each accessor stores or returns the field exactly as given, so null and empty strings pass
	 * through unchanged.
	 */
	public String getCourses_Url() {
		return Courses_Url;
	}
	public void setCourses_Url(String courses_Url) {
		Courses_Url = courses_Url;
	}
	public String getCourses_Collection_Uid() {
		return Courses_Collection_Uid;
	}
	public void setCourses_Collection_Uid(String courses_Collection_Uid) {
		Courses_Collection_Uid = courses_Collection_Uid;
	}
	/**
	 * The boolean getter uses the is-prefix form, which on the field is_check yields the name
	 * isIs_check.
	 */
	public boolean isIs_check() {
		return is_check;
	}
	public void setIs_check(boolean is_check) {
		this.is_check = is_check;
	}
	public String getCourses_Uid() {
		return Courses_Uid;
	}
	public void setCourses_Uid(String courses_Uid) {
		Courses_Uid = courses_Uid;
	}
	public String getCourses_Name() {
		return Courses_Name;
	}
	public void setCourses_Name(String courses_Name) {
		Courses_Name = courses_Name;
	}
	public String getCourses_Content() {
		return Courses_Content;
	}
	public void setCourses_Content(String courses_Content) {
		Courses_Content = courses_Content;
	}
	public String getCourses_Count() {
		return Courses_Count;
	}
	public void setCourses_Count(String courses_Count) {
		Courses_Count = courses_Count;
	}
	public String getCourses_Price() {
		return Courses_Price;
	}
	public void setCourses_Price(String courses_Price) {
		Courses_Price = courses_Price;
	}
	public String getCourses_MemberUid() {
		return Courses_MemberUid;
	}
	public void setCourses_MemberUid(String courses_MemberUid) {
		Courses_MemberUid = courses_MemberUid;
	}
	public String getCourses_CreatDate() {
		return Courses_CreatDate;
	}
	public void setCourses_CreatDate(String courses_CreatDate) {
		Courses_CreatDate = courses_CreatDate;
	}
	public String getCourses_Apply() {
		return Courses_Apply;
	}
	public void setCourses_Apply(String courses_Apply) {
		Courses_Apply = courses_Apply;
	}
	public String getCourses_Status() {
		return Courses_Status;
	}
	public void setCourses_Status(String courses_Status) {
		Courses_Status = courses_Status;
	}
	public String getCourses_Position() {
		return Courses_Position;
	}
	public void setCourses_Position(String courses_Position) {
		Courses_Position = courses_Position;
	}
	public String getCourses_Type_Uid() {
		return Courses_Type_Uid;
	}
	public void setCourses_Type_Uid(String courses_Type_Uid) {
		Courses_Type_Uid = courses_Type_Uid;
	}
	public String getCourses_Teacher_Uid() {
		return Courses_Teacher_Uid;
	}
	public void setCourses_Teacher_Uid(String courses_Teacher_Uid) {
		Courses_Teacher_Uid = courses_Teacher_Uid;
	}
	public String getCourses_Pic() {
		return Courses_Pic;
	}
	public void setCourses_Pic(String courses_Pic) {
		Courses_Pic = courses_Pic;
	}
	public String getCourses_SearchCount() {
		return Courses_SearchCount;
	}
	public void setCourses_SearchCount(String courses_SearchCount) {
		Courses_SearchCount = courses_SearchCount;
	}
	public String getCourses_UpdateDate() {
		return Courses_UpdateDate;
	}
	public void setCourses_UpdateDate(String courses_UpdateDate) {
		Courses_UpdateDate = courses_UpdateDate;
	}
	public String getCourses_DelStatus() {
		return Courses_DelStatus;
	}
	public void setCourses_DelStatus(String courses_DelStatus) {
		Courses_DelStatus = courses_DelStatus;
	}
	
}
