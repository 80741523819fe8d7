/*
 * Serializable group of courseware items: the group's uid, name, owning course uid and a time
 * string, plus itemsList, which holds the WareNotListEntity rows in the group. The setter stores
 * the given list itself, so later changes to that list show through the getter, and itemsList is
 * null until it is set.
 */
package com.evravex.yb.video.entity;

import java.io.Serializable;
import java.util.List;

public class WareNotListEntity1 implements Serializable {
	private String List_Uid;
	private String List_Name;
	private String List_CoursesUid;
	private String Coursesware_Time;

	private List<WareNotListEntity> itemsList;


	public String getList_Name() {
		return List_Name;
	}

	public void setList_Name(String list_Name) {
		List_Name = list_Name;
	}

	public String getCoursesware_Time() {
		return Coursesware_Time;
	}

	public String getList_CoursesUid() {
		return List_CoursesUid;
	}

	public void setList_CoursesUid(String list_CoursesUid) {
		List_CoursesUid = list_CoursesUid;
	}

	public String getList_Uid() {
		return List_Uid;
	}

	public void setList_Uid(String list_Uid) {
		List_Uid = list_Uid;
	}

	public void setCoursesware_Time(String coursesware_Time) {
		Coursesware_Time = coursesware_Time;
	}

	public List<WareNotListEntity> getItemsList() {
		return itemsList;
	}

	public void setItemsList(List<WareNotListEntity> itemsList) {
		this.itemsList = itemsList;
	}


}
