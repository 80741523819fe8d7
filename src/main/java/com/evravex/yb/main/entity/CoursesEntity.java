/*
 * Carries the fields of one course subject as a plain serializable bean, with a get/set pair for
 * each of its ten String fields. No setter checks or converts its value, and any field that has
 * not been set reads back as null. The time, status, location and URL values are kept as raw
 * strings, so any parsing or formatting is up to the code that reads them.
 */
package com.evravex.yb.main.entity;

import java.io.Serializable;

public class CoursesEntity implements Serializable{

	/**
	 * Changing this value makes streams written by earlier builds fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String Courses_Subject_HeadPic;
	private String Courses_Subject_Content;
	private String Courses_Subject_CoursesUid;
	private String Courses_Subject_Uid;
	private String Courses_Subject_Name;
	private String Courses_Subject_Pic;
	/**
	 * The time is stored as text, not as a date type, so comparing or sorting subjects by time
	 * needs parsing first.
	 */
	private String Courses_Subject_Time;
	private String Courses_Subject_Status;
	private String Courses_Subject_Location;
	private String Courses_Subject_Url;
	
	public String getCourses_Subject_HeadPic() {
		return Courses_Subject_HeadPic;
	}
	/**
	 * The setters assign directly; passing null clears a field, and the same bean can be edited
	 * again after it has been handed out.
	 */
	public void setCourses_Subject_HeadPic(String courses_Subject_HeadPic) {
		Courses_Subject_HeadPic = courses_Subject_HeadPic;
	}
	public String getCourses_Subject_Content() {
		return Courses_Subject_Content;
	}
	public void setCourses_Subject_Content(String courses_Subject_Content) {
		Courses_Subject_Content = courses_Subject_Content;
	}
	public String getCourses_Subject_CoursesUid() {
		return Courses_Subject_CoursesUid;
	}
	public void setCourses_Subject_CoursesUid(String courses_Subject_CoursesUid) {
		Courses_Subject_CoursesUid = courses_Subject_CoursesUid;
	}
	public String getCourses_Subject_Uid() {
		return Courses_Subject_Uid;
	}
	public void setCourses_Subject_Uid(String courses_Subject_Uid) {
		Courses_Subject_Uid = courses_Subject_Uid;
	}
	public String getCourses_Subject_Name() {
		return Courses_Subject_Name;
	}
	public void setCourses_Subject_Name(String courses_Subject_Name) {
		Courses_Subject_Name = courses_Subject_Name;
	}
	public String getCourses_Subject_Pic() {
		return Courses_Subject_Pic;
	}
	public void setCourses_Subject_Pic(String courses_Subject_Pic) {
		Courses_Subject_Pic = courses_Subject_Pic;
	}
	public String getCourses_Subject_Time() {
		return Courses_Subject_Time;
	}
	public void setCourses_Subject_Time(String courses_Subject_Time) {
		Courses_Subject_Time = courses_Subject_Time;
	}
	public String getCourses_Subject_Status() {
		return Courses_Subject_Status;
	}
	public void setCourses_Subject_Status(String courses_Subject_Status) {
		Courses_Subject_Status = courses_Subject_Status;
	}
	public String getCourses_Subject_Location() {
		return Courses_Subject_Location;
	}
	public void setCourses_Subject_Location(String courses_Subject_Location) {
		Courses_Subject_Location = courses_Subject_Location;
	}
	public String getCourses_Subject_Url() {
		return Courses_Subject_Url;
	}
	public void setCourses_Subject_Url(String courses_Subject_Url) {
		Courses_Subject_Url = courses_Subject_Url;
	}

	
}
