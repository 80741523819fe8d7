/*
 * Read-only holder for one monthly statistics row of MorningCheckRecordEntityResult, apart from
 * isshow. count and month are text while year is an int.
 */
package com.evravex.yb.entity;

/**
 * One month of check statistics. type "0" counts attendance, any other type health; content holds
 * the entries separated by "|". isshow is set by the screen for the first row of a year.
 */
public class MorningCheckRecordEntity {
	private String babyName;
	private String type;
	private String count;
	private String month;
	private String content;
	private int year;
	private boolean isshow;

	public String getBabyName() {
		return babyName;
	}
	public String getType() {
		return type;
	}
	public String getCount() {
		return count;
	}
	public String getMonth() {
		return month;
	}
	public String getContent() {
		return content;
	}
	public int getYear() {
		return year;
	}
	public boolean isIsshow() {
		return isshow;
	}
	/**
	 * This is the only setter. Every other field comes from the reply, while isshow is display
	 * state that the screen writes and reads back.
	 */
	public void setIsshow(boolean isshow) {
		this.isshow = isshow;
	}
}
