/*
 * One chart point in float form, as PathView reads it: Grow_Date is used as the age on the
 * horizontal axis, and height or weight is the plotted value.
 */
package com.evravex.yb.growth.domain;

public class GrowthDataView {
	private float Grow_Height;
	private float Grow_Weight;	//体重
	private float Grow_Date;	//年龄
	public float getGrow_Height() {
		return Grow_Height;
	}
	public void setGrow_Height(float grow_Height) {
		Grow_Height = grow_Height;
	}
	public float getGrow_Weight() {
		return Grow_Weight;
	}
	public void setGrow_Weight(float grow_Weight) {
		Grow_Weight = grow_Weight;
	}
	public float getGrow_Date() {
		return Grow_Date;
	}
	public void setGrow_Date(float grow_Date) {
		Grow_Date = grow_Date;
	}
	
}
