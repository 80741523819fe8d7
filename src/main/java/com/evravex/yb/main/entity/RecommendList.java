/*
 * Holds one recommended course with the same seven fields as CoursesRecomListEntity, except that
 * the price is kept as a String. It is a serializable bean with plain getters and setters and a
 * static accessor for its serial version id.
 */
package com.evravex.yb.main.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RecommendList implements Serializable {

	
	private static final long serialVersionUID = 1L;
	private String Courses_Pic;
	private String Courses_Uid;
	/**
	 * The price is text, so it cannot be passed to the adapters' numeric "greater than zero" test
	 * without converting it first.
	 */
	private String Courses_Price;
	private String Courses_Position;
	private String Courses_Name;
	private String Courses_Company;
	private String Courses_Url;

	
	
	public String getCourses_Pic() {
		return Courses_Pic;
	}
	public void setCourses_Pic(String courses_Pic) {
		Courses_Pic = courses_Pic;
	}
	public String getCourses_Uid() {
		return Courses_Uid;
	}
	public void setCourses_Uid(String courses_Uid) {
		Courses_Uid = courses_Uid;
	}
	public String getCourses_Price() {
		return Courses_Price;
	}
	public void setCourses_Price(String courses_Price) {
		Courses_Price = courses_Price;
	}
	public String getCourses_Position() {
		return Courses_Position;
	}
	public void setCourses_Position(String courses_Position) {
		Courses_Position = courses_Position;
	}
	public String getCourses_Name() {
		return Courses_Name;
	}
	public void setCourses_Name(String courses_Name) {
		Courses_Name = courses_Name;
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
	/**
	 * This static method returns the constant 1L; it is not a property of any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

	
	
	

}
