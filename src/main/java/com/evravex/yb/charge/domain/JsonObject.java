/*
 * A serializable bean grouping a fee item's id and name with a pay type, a login member id and a
 * total amount; its accessors read and write the fields directly.
 */
package com.evravex.yb.charge.domain;

import java.io.Serializable;

public class JsonObject implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ChargedItemsUid;
	private String ChargedItemsName;
	
	/**
	 * A primitive int, so an unset pay type reads as 0.
	 */
	private int PayType;
	
	private String LoginMemberUid;

	
	public String getLoginMemberUid() {
		return LoginMemberUid;
	}
	public void setLoginMemberUid(String loginMemberUid) {
		LoginMemberUid = loginMemberUid;
	}
	public String getChargedItemsName() {
		return ChargedItemsName;
	}
	public void setChargedItemsName(String chargedItemsName) {
		ChargedItemsName = chargedItemsName;
	}
	public String getChargedItemsUid() {
		return ChargedItemsUid;
	}
	public void setChargedItemsUid(String chargedItemsUid) {
		ChargedItemsUid = chargedItemsUid;
	}
	public int getPayType() {
		return PayType;
	}
	public void setPayType(int payType) {
		PayType = payType;
	}
	/**
	 * Declared after the other accessors; reads as 0.0 until set.
	 */
	private float TotalAmount;
	public float getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(float totalAmount) {
		TotalAmount = totalAmount;
	}
	
	
}
