/*
 * Describes one photo group owned by a member: its identifier, member and class identifiers, name,
 * creation and update dates, and its pictures stored as a single comma-separated string. picList
 * turns that string into separate entries on demand, while the string stays the stored form that
 * setPhoto_pics changes.
 */
package com.evravex.yb.entity;

import java.util.ArrayList;
import java.util.List;

public class PhotosEntity {
	private String photo_type_uid;				//类型图片uid
	private String photo_type_memberUid;		//会员uid
	private String photo_type_name;				//类型名字
	private String photo_type_creatDate;		//添加日期
	private String photo_Type_UpdataDate;		//修改日期
	private String photo_type_classuid;
	private String photo_pics;					//图片，多张图片，使用“,”分隔
	/**
	 * Replaced with a new list on every picList call, so it only reflects the picture string as of
	 * the latest call.
	 */
	private List<String> list=null;
	public PhotosEntity() {
		
	}
	public PhotosEntity(String photo_type_uid, String photo_type_memberUid,
			String photo_type_name, String photo_type_creatDate,
			String photo_Type_UpdataDate, String photo_type_classuid,String photo_pics) {
		super();
		this.photo_type_uid = photo_type_uid;
		this.photo_type_memberUid = photo_type_memberUid;
		this.photo_type_name = photo_type_name;
		this.photo_type_creatDate = photo_type_creatDate;
		this.photo_Type_UpdataDate = photo_Type_UpdataDate;
		this.photo_type_classuid = photo_type_classuid;
		this.photo_pics=photo_pics;
	}
	
	public String getPhoto_type_uid() {
		return photo_type_uid;
	}
	public void setPhoto_type_uid(String photo_type_uid) {
		this.photo_type_uid = photo_type_uid;
	}
	public String getPhoto_type_memberUid() {
		return photo_type_memberUid;
	}
	public void setPhoto_type_memberUid(String photo_type_memberUid) {
		this.photo_type_memberUid = photo_type_memberUid;
	}
	public String getPhoto_type_name() {
		return photo_type_name;
	}
	public void setPhoto_type_name(String photo_type_name) {
		this.photo_type_name = photo_type_name;
	}
	public String getPhoto_type_creatDate() {
		return photo_type_creatDate;
	}
	public void setPhoto_type_creatDate(String photo_type_creatDate) {
		this.photo_type_creatDate = photo_type_creatDate;
	}
	public String getPhoto_Type_UpdataDate() {
		return photo_Type_UpdataDate;
	}
	public void setPhoto_Type_UpdataDate(String photo_Type_UpdataDate) {
		this.photo_Type_UpdataDate = photo_Type_UpdataDate;
	}
	public String getPhoto_type_classuid() {
		return photo_type_classuid;
	}
	public void setPhoto_type_classuid(String photo_type_classuid) {
		this.photo_type_classuid = photo_type_classuid;
	}
	
	
	
	public String getPhoto_pics() {
		return photo_pics;
	}
	public void setPhoto_pics(String photo_pics) {
		this.photo_pics = photo_pics;
	}
	
	/**
	 * Builds a fresh list from photo_pics each time, so edits to a returned list never flow back
	 * into the string, and a null string gives an empty list. For example, "a.jpg,b.jpg" gives two
	 * entries. String.split keeps empty pieces between commas but drops trailing ones, so
	 * "a.jpg,,b.jpg," gives three entries with the middle one empty.
	 */
	public List<String> picList() {
		 list=new ArrayList<String>();
		if(photo_pics!=null){
			String str[]=photo_pics.split(",");
			for (int i = 0; i < str.length; i++) {
				list.add(str[i]);
			}
		}
		return list;
	}
	
	
	
}
