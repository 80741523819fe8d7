/*
 * Read-only holder for one morning check row inside MorningCheckEntityResult. It has no setters
 * and no constructor arguments, so its fields keep whatever values reply parsing put there.
 */
package com.evravex.yb.entity;

/**
 * One morning check record. type "1" is a temperature row (temperature in degrees), any other type a
 * card-photo row (pic); createDate is "yyyy-MM-ddTHH:mm:ss".
 */
public class MorningCheckEntity {
	private String type;
	/**
	 * Kept as text, so any numeric use must parse it first.
	 */
	private String temperature;
	private String content;
	private String babyName;
	private String pic;
	private String createDate;

	public String getType() {
		return type;
	}
	public String getTemperature() {
		return temperature;
	}
	public String getContent() {
		return content;
	}
	public String getBabyName() {
		return babyName;
	}
	public String getPic() {
		return pic;
	}
	public String getCreateDate() {
		return createDate;
	}
}
