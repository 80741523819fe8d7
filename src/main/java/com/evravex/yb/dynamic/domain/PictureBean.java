/*
 * Holds one picture record as six strings: an id, a path, a name, a mark, a second image path and
 * imgOPath. It can be built with all six values in order, or built empty and filled through
 * setters, and it is Serializable with a fixed id.
 */
package com.evravex.yb.dynamic.domain;

import java.io.Serializable;

public class PictureBean implements Serializable {
	private static final long serialVersionUID = -1492472645141156217L;
	private String pic_uid;
	private String pic_path;
	private String Pic_Name;
	private String Pic_Mark;
	private String pic_image_paht;
	private String imgOPath;

	public String getPic_uid() {
		return pic_uid;
	}

	public void setPic_uid(String pic_uid) {
		this.pic_uid = pic_uid;
	}

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

	public String getPic_Name() {
		return Pic_Name;
	}

	public void setPic_Name(String pic_Name) {
		this.Pic_Name = pic_Name;
	}

	public String getPic_Mark() {
		return Pic_Mark;
	}

	public void setPic_Mark(String pic_Mark) {
		this.Pic_Mark = pic_Mark;
	}

	public String getPic_image_paht() {
		return pic_image_paht;
	}

	public void setPic_image_paht(String pic_image_paht) {
		this.pic_image_paht = pic_image_paht;
	}

	public String getImgOPath() {
		return imgOPath;
	}

	public void setImgOPath(String imgOPath) {
		this.imgOPath = imgOPath;
	}

	/**
	 * Arguments map in field order, so the fifth goes to pic_image_paht and the sixth to imgOPath.
	 * Nothing is checked, so nulls are stored as given.
	 */
	public PictureBean(String pic_uid, String pic_path, String pic_Name,
			String pic_Mark, String pic_image_paht, String imgOPath) {
		super();
		this.pic_uid = pic_uid;
		this.pic_path = pic_path;
		this.Pic_Name = pic_Name;
		this.Pic_Mark = pic_Mark;
		this.pic_image_paht = pic_image_paht;
		this.imgOPath = imgOPath;
	}

	/**
	 * Leaves all six fields null until the setters run.
	 */
	public PictureBean() {
		super();
	}

}
