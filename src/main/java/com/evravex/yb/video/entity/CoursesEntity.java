/*
 * Serializable holder for one group of course entries: a time label, a smaller count label, a flag
 * for whether a title is shown, and the WareNotListEntity items under it. Fields start as null or
 * false and change only through the setters.
 */
package com.evravex.yb.video.entity;

import java.io.Serializable;
import java.util.List;

public class CoursesEntity implements Serializable {
	private String cTime;//时间标签
	private String count;//时间小标签
	private boolean listStatus;//是否有标题
	private List<WareNotListEntity> wareNotList;//列表项
	
	public List<WareNotListEntity> getWareNotList() {
		return wareNotList;
	}
	public void setWareNotList(List<WareNotListEntity> wareNotList) {
		this.wareNotList = wareNotList;
	}


	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	public boolean getListStatus() {
		return listStatus;
	}

	public void setListStatus(boolean listStatus) {
		this.listStatus = listStatus;
	}
	
}
