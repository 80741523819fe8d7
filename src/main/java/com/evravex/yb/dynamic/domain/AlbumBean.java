/*
 * Holds one album record as plain strings: its id, owning member, name, created and updated dates,
 * two image paths, a category link and a picture count. Callers can fill it in two ways: the
 * nine-argument constructor, or the no-argument constructor followed by setters. It implements
 * Serializable so instances can be written with Java serialization. Nothing is validated or
 * converted, so dates and counts go in and come out as whatever text the caller set.
 */
package com.evravex.yb.dynamic.domain;

import java.io.Serializable;

public class AlbumBean implements Serializable {
	/**
	 * Fixed serialization id; instances serialized under this value load back only while it stays
	 * the same.
	 */
	private static final long serialVersionUID = -7640838041269348257L;
	private String pic_type_uid;
	private String pic_type_memberUid;
	private String pic_type_name;
	private String pic_type_creatDate;
	private String Pic_Type_UpdataDate;
	private String pic_Type_path;
	private String status_ImgPath;
	private String pic_type_classuid; //  相册类别关系类
	private String pic_count; // 相册里面相片数量

	public String getPic_type_classuid() {
		return pic_type_classuid;
	}

	public void setPic_type_classuid(String pic_type_classuid) {
		this.pic_type_classuid = pic_type_classuid;
	}

	public String getPic_count() {
		return pic_count;
	}

	public void setPic_count(String pic_count) {
		this.pic_count = pic_count;
	}

	/**
	 * Second accessor pair for pic_type_classuid. getPic_type_class and setPic_type_class read and
	 * write the same field as getPic_type_classuid and setPic_type_classuid, so a value set
	 * through one name is returned by the other.
	 */
	public String getPic_type_class() {
		return pic_type_classuid;
	}

	public void setPic_type_class(String pic_type_class) {
		this.pic_type_classuid = pic_type_class;
	}

	public String getStatus_ImgPath() {
		return status_ImgPath;
	}

	public void setStatus_ImgPath(String status_ImgPath) {
		this.status_ImgPath = status_ImgPath;
	}

	public String getPic_Type_path() {
		return pic_Type_path;
	}
	
	public void setPic_Type_path(String pic_Type_path) {
		this.pic_Type_path = pic_Type_path;
	}
	
	public String getPic_type_uid() {
		return pic_type_uid;
	}

	public void setPic_type_uid(String pic_type_uid) {
		this.pic_type_uid = pic_type_uid;
	}

	public String getPic_type_memberUid() {
		return pic_type_memberUid;
	}

	public void setPic_type_memberUid(String pic_type_memberUid) {
		this.pic_type_memberUid = pic_type_memberUid;
	}

	public String getPic_type_name() {
		return pic_type_name;
	}

	public void setPic_type_name(String pic_type_name) {
		this.pic_type_name = pic_type_name;
	}

	public String getPic_type_creatDate() {
		return pic_type_creatDate;
	}

	public void setPic_type_creatDate(String pic_type_creatDate) {
		this.pic_type_creatDate = pic_type_creatDate;
	}

	public String getPic_Type_UpdataDate() {
		return Pic_Type_UpdataDate;
	}

	public void setPic_Type_UpdataDate(String pic_Type_UpdataDate) {
		// The field starts with a capital P and the parameter with a lowercase p, so this bare
		// assignment reaches the field without needing this.
		Pic_Type_UpdataDate = pic_Type_UpdataDate;
	}

	/**
	 * Arguments are stored in field order, and the eighth, pic_type_class, goes into
	 * pic_type_classuid. For example, new AlbumBean(uid, member, name, created, updated, path,
	 * statusImg, classUid, "12") stores "12" as pic_count. Nulls are kept as given.
	 */
	public AlbumBean(String pic_type_uid, String pic_type_memberUid,
			String pic_type_name, String pic_type_creatDate,
			String pic_Type_UpdataDate, String pic_Type_path,
			String status_ImgPath, String pic_type_class,String pic_count) {
		super();
		this.pic_type_uid = pic_type_uid;
		this.pic_type_memberUid = pic_type_memberUid;
		this.pic_type_name = pic_type_name;
		this.pic_type_creatDate = pic_type_creatDate;
		Pic_Type_UpdataDate = pic_Type_UpdataDate;
		this.pic_Type_path = pic_Type_path;
		this.status_ImgPath = status_ImgPath;
		this.pic_type_classuid = pic_type_class;
		this.pic_count = pic_count;
	}

	/**
	 * Leaves every field null until the setters run.
	 */
	public AlbumBean() {
		super();
	}
	
	
	 
}
