/*
 * Serializable value holder for one courseware video: a picture, a path and three URL strings.
 * Each field is a plain string with a getter and a setter, with no checks and no defaults, so
 * every value stays null until its setter is called.
 */
package com.evravex.yb.video.entity;

import java.io.Serializable;

public class VedeoInfoEntity implements Serializable{
	private String coursesware_Pic;
	private String coursesware_Path;
	/**
	 * The three URL fields are independent; setting one leaves the others unchanged.
	 */
	private String coursesware_Url1;
	private String coursesware_Url2;
	private String coursesware_Url3;
	
	public String getCoursesware_Pic() {
		return coursesware_Pic;
	}
	public void setCoursesware_Pic(String coursesware_Pic) {
		this.coursesware_Pic = coursesware_Pic;
	}
	public String getCoursesware_Path() {
		return coursesware_Path;
	}
	public void setCoursesware_Path(String coursesware_Path) {
		this.coursesware_Path = coursesware_Path;
	}
	public String getCoursesware_Url1() {
		return coursesware_Url1;
	}
	public void setCoursesware_Url1(String coursesware_Url1) {
		this.coursesware_Url1 = coursesware_Url1;
	}
	public String getCoursesware_Url2() {
		return coursesware_Url2;
	}
	public void setCoursesware_Url2(String coursesware_Url2) {
		this.coursesware_Url2 = coursesware_Url2;
	}
	public String getCoursesware_Url3() {
		return coursesware_Url3;
	}
	public void setCoursesware_Url3(String coursesware_Url3) {
		this.coursesware_Url3 = coursesware_Url3;
	}
	
}
