/*
 * Serializable record for one courseware video item: its uid, name, time, price, owning member and
 * course uids, order number, attached file, size, thumbnail, subtype and creation date. Every
 * field is a String with a matching getter and setter, and no value is validated or converted.
 */
package com.evravex.yb.video.entity;

import java.io.Serializable;

public class WareNotListEntity implements Serializable {
	private String Coursesware_Uid;//唯一序列号
	private String Coursesware_Name;//视频名称
	private String Coursesware_Time;//时间
	/**
	 * Price is text, so any arithmetic on it needs parsing first, and a null or non-numeric value
	 * fails to parse.
	 */
	private String Coursesware_Price;//价格
	private String Coursesware_MemberUid;//关联用户
	private String Coursesware_Courses_Uid;//关联课程
	/**
	 * The order number is held as text, so comparing two of them as strings puts "10" before "9";
	 * parse them to numbers before sorting by order.
	 */
	private String Coursesware_OrderNumber;//排序号
	private String Coursesware_File;//附件
	private String Coursesware_Size;//文件大小
	private String Coursesware_Pic;//文件缩略图
	private String Coursesware_Type;//视频子分类
	private String Coursesware_CreatDate;//创建时间
	public String getCoursesware_Uid() {
		return Coursesware_Uid;
	}
	/**
	 * The setters assign without this. because each parameter starts with a lowercase letter and
	 * each field with a capital; renaming a parameter to the field's exact name would turn the
	 * assignment into a self-assignment that leaves the field null.
	 */
	public void setCoursesware_Uid(String coursesware_Uid) {
		Coursesware_Uid = coursesware_Uid;
	}
	public String getCoursesware_Name() {
		return Coursesware_Name;
	}
	public void setCoursesware_Name(String coursesware_Name) {
		Coursesware_Name = coursesware_Name;
	}
	public String getCoursesware_Time() {
		return Coursesware_Time;
	}
	public void setCoursesware_Time(String coursesware_Time) {
		Coursesware_Time = coursesware_Time;
	}
	public String getCoursesware_Price() {
		return Coursesware_Price;
	}
	public void setCoursesware_Price(String coursesware_Price) {
		Coursesware_Price = coursesware_Price;
	}
	public String getCoursesware_MemberUid() {
		return Coursesware_MemberUid;
	}
	public void setCoursesware_MemberUid(String coursesware_MemberUid) {
		Coursesware_MemberUid = coursesware_MemberUid;
	}
	public String getCoursesware_Courses_Uid() {
		return Coursesware_Courses_Uid;
	}
	public void setCoursesware_Courses_Uid(String coursesware_Courses_Uid) {
		Coursesware_Courses_Uid = coursesware_Courses_Uid;
	}
	public String getCoursesware_OrderNumber() {
		return Coursesware_OrderNumber;
	}
	public void setCoursesware_OrderNumber(String coursesware_OrderNumber) {
		Coursesware_OrderNumber = coursesware_OrderNumber;
	}
	public String getCoursesware_File() {
		return Coursesware_File;
	}
	public void setCoursesware_File(String coursesware_File) {
		Coursesware_File = coursesware_File;
	}
	public String getCoursesware_Size() {
		return Coursesware_Size;
	}
	public void setCoursesware_Size(String coursesware_Size) {
		Coursesware_Size = coursesware_Size;
	}
	public String getCoursesware_Pic() {
		return Coursesware_Pic;
	}
	public void setCoursesware_Pic(String coursesware_Pic) {
		Coursesware_Pic = coursesware_Pic;
	}
	public String getCoursesware_Type() {
		return Coursesware_Type;
	}
	public void setCoursesware_Type(String coursesware_Type) {
		Coursesware_Type = coursesware_Type;
	}
	public String getCoursesware_CreatDate() {
		return Coursesware_CreatDate;
	}
	public void setCoursesware_CreatDate(String coursesware_CreatDate) {
		Coursesware_CreatDate = coursesware_CreatDate;
	}
	
}
