/*
 * Same shape as CoursesEntity, but its list holds WareNotListEntity1 groups, each with its own
 * itemsList of WareNotListEntity, so the data nests one level deeper. Serializing an instance also
 * serializes every list element.
 */
package com.evravex.yb.video.entity;

import java.io.Serializable;
import java.util.List;

public class CoursesEntity1 implements Serializable {
	private String cTime;//时间标签
	private String count;//时间小标签
	private boolean listStatus;//是否有标题
	private List<WareNotListEntity1> wareNotList;//列表项
	
	public List<WareNotListEntity1> getWareNotList() {
		return wareNotList;
	}
	public void setWareNotList(List<WareNotListEntity1> wareNotList) {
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
