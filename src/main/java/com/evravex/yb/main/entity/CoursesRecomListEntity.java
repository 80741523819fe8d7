/*
 * Describes one recommended course: picture URL, uid, numeric price, position, name, company and
 * URL. It can be built all at once through the seven-argument constructor, or empty and then
 * filled through its setters. CoursesListAdapter reads its name, company, price and picture to
 * draw one row.
 */
package com.evravex.yb.main.entity;

import java.io.Serializable;

public class CoursesRecomListEntity implements Serializable{

	/**
	 * A fixed, non-default serial id, so serialized data stays readable only as long as this
	 * number is kept.
	 */
	private static final long serialVersionUID = -6705862309464194848L;
	
	private String Courses_Pic;
	private String Courses_Uid;
	/**
	 * A double, unlike the String price in RecommendList; CoursesListAdapter treats any value at
	 * or below 0 as free.
	 */
	private double Courses_Price;
	private String Courses_Position;
	private String Courses_Name;
	private String Courses_Company;
	private String Courses_Url;
	
	/**
	 * Arguments are assigned in order: picture, uid, price, position, name, company, URL. Swapping
	 * two String arguments compiles without error but puts the values into the wrong fields.
	 */
	public CoursesRecomListEntity(String courses_Pic, String courses_Uid,
			double courses_Price, String courses_Position, String courses_Name,
			String courses_Company, String courses_Url) {
		super();
		Courses_Pic = courses_Pic;
		Courses_Uid = courses_Uid;
		Courses_Price = courses_Price;
		Courses_Position = courses_Position;
		Courses_Name = courses_Name;
		Courses_Company = courses_Company;
		Courses_Url = courses_Url;
	}
	public String getCourses_Pic() {
		return Courses_Pic;
	}

	/**
	 * Leaves every String null and the price at 0.0, which the list adapter would display as "免费".
	 */
	public CoursesRecomListEntity() {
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

	public double getCourses_Price() {
		return Courses_Price;
	}

	public void setCourses_Price(double courses_Price) {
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
	
}
