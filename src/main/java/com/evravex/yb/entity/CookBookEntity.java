/*
 * Holds one cookbook entry: an int number, text content, an int state, a date string, an
 * isShowNumber flag and a list of image strings. The four-argument constructor sets number,
 * content, state and date but leaves imgList null and isShowNumber false, so those two need their
 * setters.
 */
package com.evravex.yb.entity;

import java.io.Serializable;
import java.util.List;

public class CookBookEntity implements Serializable{
	
	/**
	 * Fixed serialization id; imgList must hold a serializable List implementation for an instance
	 * to serialize.
	 */
	private static final long serialVersionUID = 4528535802139803321L;
	private int Cookbook_Number;
	private String Cookbook_Content;
	private int Cookbook_State;
	private String Cookbook_Date;
	private boolean isShowNumber;
	private List<String> imgList;
	
	/**
	 * The getter is isShowNumber and the setter is setShowNumber, so JavaBeans tools expose the
	 * flag as a property named showNumber.
	 */
	public boolean isShowNumber() {
		return isShowNumber;
	}

	public void setShowNumber(boolean isShowNumber) {
		this.isShowNumber = isShowNumber;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public int getCookbook_Number() {
		return Cookbook_Number;
	}

	public void setCookbook_Number(int cookbook_Number) {
		Cookbook_Number = cookbook_Number;
	}

	public String getCookbook_Content() {
		return Cookbook_Content;
	}

	public void setCookbook_Content(String cookbook_Content) {
		Cookbook_Content = cookbook_Content;
	}

	public int getCookbook_State() {
		return Cookbook_State;
	}

	public void setCookbook_State(int cookbook_State) {
		Cookbook_State = cookbook_State;
	}

	public String getCookbook_Date() {
		return Cookbook_Date;
	}

	public void setCookbook_Date(String cookbook_Date) {
		Cookbook_Date = cookbook_Date;
	}

	/**
	 * Arguments map to number, content, state and date in that order; int fields take the values
	 * as given, with no range check.
	 */
	public CookBookEntity(int cookbook_Number, String cookbook_Content,
			int cookbook_State, String cookbook_Date) {
		super();
		Cookbook_Number = cookbook_Number;
		Cookbook_Content = cookbook_Content;
		Cookbook_State = cookbook_State;
		Cookbook_Date = cookbook_Date;
	}

	public CookBookEntity() {
		super();
	}
	
	

}
