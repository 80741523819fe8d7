/*
 * Holds age, weight, height and time as unparsed strings behind plain accessors. Nothing here
 * converts or validates them, or ties one field to another.
 */
package com.evravex.yb.growth.domain;

public class GrowthTxtData {
	
	private String Grow_Age;
	private String Grow_Weight;
	private String Grow_Height;
	private String Grow_Time;
	public String getGrow_Age() {
		return Grow_Age;
	}
	public void setGrow_Age(String grow_Age) {
		Grow_Age = grow_Age;
	}
	public String getGrow_Weight() {
		return Grow_Weight;
	}
	public void setGrow_Weight(String grow_Weight) {
		Grow_Weight = grow_Weight;
	}
	public String getGrow_Height() {
		return Grow_Height;
	}
	public void setGrow_Height(String grow_Height) {
		Grow_Height = grow_Height;
	}
	public String getGrow_Time() {
		return Grow_Time;
	}
	public void setGrow_Time(String grow_Time) {
		Grow_Time = grow_Time;
	}
	
	
}
