/*
 * A serializable bean for a course that belongs to a subject. It holds the uid, name, content,
 * count, price, creation date, status, type uid, picture, company and URL, each behind a plain
 * get/set pair with no validation. SubjectCoursesAdapter reads its name, company, price and
 * picture for each list row.
 */
package com.evravex.yb.main.entity;

import java.io.Serializable;

/***
 * 
 * @Description 专题课程实体
 */
public class SubjectCoursesEntity implements Serializable{

	/**
	 * A constant serial version id, so keeping it lets classes changed in compatible ways still
	 * read data serialized before.
	 */
	private static final long serialVersionUID = 1L;
	private String Courses_Uid;		
	private String Courses_Name;	
	private String Courses_Content;
	/**
	 * The count is held as a String, so arithmetic on it requires parsing and fails on text that
	 * is not a number.
	 */
	private String Courses_Count;	
	/**
	 * A primitive double that defaults to 0.0, so an entity whose price was never set shows as
	 * free in SubjectCoursesAdapter.
	 */
	private double Courses_Price;
	/**
	 * The creation date is raw text and is never parsed in this class.
	 */
	private String Courses_CreatDate;
	private String Courses_Status;	//课程状态
	private String Courses_Type_Uid;
	private String Courses_Pic;
	private String Courses_Company;
	private String Courses_Url;
	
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
	public double getCourses_Price() {
		return Courses_Price;
	}
	public void setCourses_Price(double courses_Price) {
		Courses_Price = courses_Price;
	}
	public String getCourses_CreatDate() {
		return Courses_CreatDate;
	}
	public void setCourses_CreatDate(String courses_CreatDate) {
		Courses_CreatDate = courses_CreatDate;
	}
	public String getCourses_Status() {
		return Courses_Status;
	}
	public void setCourses_Status(String courses_Status) {
		Courses_Status = courses_Status;
	}
	public String getCourses_Type_Uid() {
		return Courses_Type_Uid;
	}
	public void setCourses_Type_Uid(String courses_Type_Uid) {
		Courses_Type_Uid = courses_Type_Uid;
	}
	public String getCourses_Pic() {
		return Courses_Pic;
	}
	public void setCourses_Pic(String courses_Pic) {
		Courses_Pic = courses_Pic;
	}
	public String getCourses_Company() {
		return Courses_Company;
	}
	public void setCourses_Company(String courses_Company) {
		Courses_Company = courses_Company;
	}
	public String getCourses_Url() {
		return Courses_Url;
	}
	public void setCourses_Url(String courses_Url) {
		Courses_Url = courses_Url;
	}
	
	
	
	
	
}
