/*
 * A serializable bean that holds one fee item's fields: identifiers, name, type, standard amount,
 * update time, operator, status, remark, term and refund settings. Each getter and setter reads or
 * writes one field directly, with no checks, conversion or defaults beyond Java's, so callers may
 * fill and read it in any order.
 */
package com.evravex.yb.charge.domain;

import java.io.Serializable;

public class Charge implements Serializable{
	/**
	 * A fixed serial version lets objects written earlier still deserialize after compatible field
	 * changes such as additions; changing a field's type still breaks them.
	 */
	private static final long serialVersionUID = 1L;

	private String ChargedItems_Uid;// 收费项目序号

	private String ChargedItems_Number;// 收费項目振興教育券編號

	private String ChargedItems_Name;// 收费项目振興教育券名稱

	private String ChargedItems_TypeUid;// 收费项目类型编号

	/**
	 * A primitive float, so an item whose standard is never set reads as 0.0 and cannot be told
	 * apart from a real zero amount, unlike the String fields, which read as null.
	 */
	private float ChargedItems_Standard;// 收费项目标准

	private String ChargedItems_UpdateTime;// 收费项目更新时间

	private String ChargedItems_MemberUid;// 收费项目操作人
	private String ChargedItems_Status;// 收费项目状态
	private String ChargedItems_Remark;// 收费项目备注
	private String ChargedItems_Term;// 收费项目有效期
	/**
	 * Kept as free text; nothing here parses or limits the value, so any string set is returned
	 * unchanged.
	 */
	private String ChargedItems_IsRefund;// 收费项目是否能退款
	/**
	 * Also a String, so any number of days must be parsed by whoever reads it.
	 */
	private String ChargedItems_RefundDays;// 收费项目可退款时间
	/**
	 * Defaults to 0.0, like the standard amount, when never set.
	 */
	private float ChargedItems_RefundStandard;// 收费项目退款标准

	public String getChargedItems_Uid() {
		return ChargedItems_Uid;
	}

	public void setChargedItems_Uid(String chargedItems_Uid) {
		ChargedItems_Uid = chargedItems_Uid;
	}

	public String getChargedItems_Number() {
		return ChargedItems_Number;
	}

	public void setChargedItems_Number(String chargedItems_Number) {
		ChargedItems_Number = chargedItems_Number;
	}

	public String getChargedItems_Name() {
		return ChargedItems_Name;
	}

	public void setChargedItems_Name(String chargedItems_Name) {
		ChargedItems_Name = chargedItems_Name;
	}

	public String getChargedItems_TypeUid() {
		return ChargedItems_TypeUid;
	}

	public void setChargedItems_TypeUid(String chargedItems_TypeUid) {
		ChargedItems_TypeUid = chargedItems_TypeUid;
	}

	public float getChargedItems_Standard() {
		return ChargedItems_Standard;
	}

	public void setChargedItems_Standard(float chargedItems_Standard) {
		ChargedItems_Standard = chargedItems_Standard;
	}

	public String getChargedItems_UpdateTime() {
		return ChargedItems_UpdateTime;
	}

	public void setChargedItems_UpdateTime(String chargedItems_UpdateTime) {
		ChargedItems_UpdateTime = chargedItems_UpdateTime;
	}

	public String getChargedItems_MemberUid() {
		return ChargedItems_MemberUid;
	}

	public void setChargedItems_MemberUid(String chargedItems_MemberUid) {
		ChargedItems_MemberUid = chargedItems_MemberUid;
	}

	public String getChargedItems_Status() {
		return ChargedItems_Status;
	}

	public void setChargedItems_Status(String chargedItems_Status) {
		ChargedItems_Status = chargedItems_Status;
	}

	public String getChargedItems_Remark() {
		return ChargedItems_Remark;
	}

	public void setChargedItems_Remark(String chargedItems_Remark) {
		ChargedItems_Remark = chargedItems_Remark;
	}

	public String getChargedItems_Term() {
		return ChargedItems_Term;
	}

	public void setChargedItems_Term(String chargedItems_Term) {
		ChargedItems_Term = chargedItems_Term;
	}

	public String getChargedItems_IsRefund() {
		return ChargedItems_IsRefund;
	}

	public void setChargedItems_IsRefund(String chargedItems_IsRefund) {
		ChargedItems_IsRefund = chargedItems_IsRefund;
	}

	public String getChargedItems_RefundDays() {
		return ChargedItems_RefundDays;
	}

	public void setChargedItems_RefundDays(String chargedItems_RefundDays) {
		ChargedItems_RefundDays = chargedItems_RefundDays;
	}

	public float getChargedItems_RefundStandard() {
		return ChargedItems_RefundStandard;
	}

	public void setChargedItems_RefundStandard(float chargedItems_RefundStandard) {
		ChargedItems_RefundStandard = chargedItems_RefundStandard;
	}
	
	
}
