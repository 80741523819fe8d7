/*
 * Holds one reference row of an age with a minimum and a maximum value, all doubles that stay 0
 * after the no-argument constructor.
 */
package com.evravex.yb.entity;

public class StandardEntity {
	private double age;          //  年龄
	private double minValues;    //  最小值
	private double maxValues;    //  最大值
	public double getAge() {
		return age;
	}
	public void setAge(double age) {
		this.age = age;
	}
	public double getMinValues() {
		return minValues;
	}
	public void setMinValues(double minValues) {
		this.minValues = minValues;
	}
	public double getMaxValues() {
		return maxValues;
	}
	public void setMaxValues(double maxValues) {
		this.maxValues = maxValues;
	}
	/**
	 * Stores the three values as given; nothing checks that minValues does not exceed maxValues.
	 */
	public StandardEntity(double age, double minValues, double maxValues) {
		super();
		this.age = age;
		this.minValues = minValues;
		this.maxValues = maxValues;
	}
	public StandardEntity() {
		
	}
	
}
