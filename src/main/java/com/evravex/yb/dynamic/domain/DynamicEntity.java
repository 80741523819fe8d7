/*
 * Carries one published post together with the posting member's details: title, content, an int
 * type id, created and updated dates, click count, status, mark, the member's login name, real
 * name, id and head image, plus a video path, zanCount, zanUser, itemList and a link for the
 * title. It is a plain Serializable holder with only the default constructor, so every field is
 * null or zero until set. Counts are mixed: zanCount is an int, while the click count is kept as
 * text.
 */
package com.evravex.yb.dynamic.domain;

import java.io.Serializable;

public class DynamicEntity implements Serializable {
	/**
	 * 动态实体类
	 */
	private static final long serialVersionUID = 1L;
	private String Publish_Uid;
	private String Publish_Title;
	private String Publish_MenberUid;
	private String Publish_Content;
	/**
	 * Publish_Type_Uid is an int, unlike the other id fields, which are strings, so an unset type
	 * reads as 0 rather than null.
	 */
	private int Publish_Type_Uid;
	private String Publish_CreatDate;
	/**
	 * The click count is a String, so it must be parsed before any arithmetic and is null if never
	 * set.
	 */
	private String Publish_ClicksCount;
	private String Publish_UpdataDate;
	private String Publish_Status;
	private String Publish_mark;
	private String Member_Login_Name;
	private String Member_Real_Name;
	private String Member_Uid;
	private String MemberHeadImgUrl;
	private String videoPath;
	/**
	 * zanCount defaults to 0, so an unset count and a count of zero cannot be told apart.
	 */
	private int zanCount;
	private String zanUser;
	/**
	 * itemList is one String, not a List, so whatever items it carries are packed into that text
	 * by the caller.
	 */
	private String itemList;
	private String News_Url;//标题点击地址

	public String getNews_Url() {
		return News_Url;
	}

	public void setNews_Url(String news_Url) {
		News_Url = news_Url;
	}

	public int getZanCount() {
		return zanCount;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}

	public String getPublish_Title() {
		return Publish_Title;
	}

	public void setPublish_Title(String publish_Title) {
		Publish_Title = publish_Title;
	}

	public String getMemberHeadImgUrl() {
		return MemberHeadImgUrl;
	}

	public void setMemberHeadImgUrl(String memberHeadImgUrl) {
		MemberHeadImgUrl = memberHeadImgUrl;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getPublish_Status() {
		return Publish_Status;
	}

	public void setPublish_Status(String publish_Status) {
		Publish_Status = publish_Status;
	}

	public String getPublish_Uid() {
		return Publish_Uid;
	}

	public void setPublish_Uid(String publish_Uid) {
		Publish_Uid = publish_Uid;
	}

	public String getPublish_Content() {
		return Publish_Content;
	}

	public void setPublish_Content(String publish_Content) {
		Publish_Content = publish_Content;
	}

	public int getPublish_Type_Uid() {
		return Publish_Type_Uid;
	}

	public void setPublish_Type_Uid(int publish_Type_Uid) {
		Publish_Type_Uid = publish_Type_Uid;
	}

	public String getPublish_MenberUid() {
		return Publish_MenberUid;
	}

	public void setPublish_MenberUid(String publish_MenberUid) {
		Publish_MenberUid = publish_MenberUid;
	}

	public String getPublish_CreatDate() {
		return Publish_CreatDate;
	}

	public void setPublish_CreatDate(String publish_CreatDate) {
		Publish_CreatDate = publish_CreatDate;
	}

	public String getPublish_UpdataDate() {
		return Publish_UpdataDate;
	}

	public void setPublish_UpdataDate(String publish_UpdataDate) {
		Publish_UpdataDate = publish_UpdataDate;
	}

	public String getPublish_ClicksCount() {
		return Publish_ClicksCount;
	}

	public void setPublish_ClicksCount(String publish_ClicksCount) {
		Publish_ClicksCount = publish_ClicksCount;
	}

	public String getPublish_mark() {
		return Publish_mark;
	}

	public void setPublish_mark(String publish_mark) {
		Publish_mark = publish_mark;
	}

	public String getMember_Login_Name() {
		return Member_Login_Name;
	}

	public void setMember_Login_Name(String member_Login_Name) {
		Member_Login_Name = member_Login_Name;
	}

	public String getMember_Uid() {
		return Member_Uid;
	}

	public void setMember_Uid(String member_Uid) {
		Member_Uid = member_Uid;
	}

	public String getMember_Real_Name() {
		return Member_Real_Name;
	}

	public void setMember_Real_Name(String member_Real_Name) {
		Member_Real_Name = member_Real_Name;
	}

	/**
	 * Second getter and setter pair for MemberHeadImgUrl, spelled MemberHeadImh. Both pairs read
	 * and write the one field, so either name sees the other's value.
	 */
	public String getMemberHeadImhUrl() {
		return MemberHeadImgUrl;
	}

	public void setMemberHeadImhUrl(String memberHeadImhUrl) {
		this.MemberHeadImgUrl = memberHeadImhUrl;
	}

	public String getZanUser() {
		return zanUser;
	}

	public void setZanUser(String zanUser) {
		this.zanUser = zanUser;
	}

	public String getItemList() {
		return itemList;
	}

	public void setItemList(String itemList) {
		this.itemList = itemList;
	}

	

}
