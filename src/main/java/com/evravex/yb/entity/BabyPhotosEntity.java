/*
 * Groups pictures for one member: a member id, a date, a timeDate string, picList as a single
 * string and plist as a list of PictureEntity objects. It is not Serializable and has no
 * constructor of its own, so all fields are null until set. Nothing here keeps picList and plist
 * in step.
 */
package com.evravex.yb.entity;

import java.util.List;

public class BabyPhotosEntity {

	private String Pic_MemberUid;
	private String picList;
	private String Pic_Member_Date;
	private String timeDate;
	private List<PictureEntity> plist;

	



	public List<PictureEntity> getPlist() {
		return plist;
	}

	public void setPlist(List<PictureEntity> plist) {
		this.plist = plist;
	}

	public String getTimeDate() {
		return timeDate;
	}

	public void setTimeDate(String timeDate) {
		this.timeDate = timeDate;
	}

	public String getPic_MemberUid() {
		return Pic_MemberUid;
	}

	public void setPic_MemberUid(String pic_MemberUid) {
		Pic_MemberUid = pic_MemberUid;
	}

	public String getPicList() {
		return picList;
	}

	public void setPicList(String picList) {
		this.picList = picList;
	}

	public String getPic_Member_Date() {
		return Pic_Member_Date;
	}

	public void setPic_Member_Date(String pic_Member_Date) {
		Pic_Member_Date = pic_Member_Date;
	}

}
