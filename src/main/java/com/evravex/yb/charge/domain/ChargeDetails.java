/*
 * A serializable bean carrying the same fee-item fields as Charge plus a type name and a paid
 * flag, so one object can hold an item together with its type's name and whether it has been paid.
 * It does not extend Charge, so moving data between the two is done field by field through the
 * matching getters and setters. Every accessor simply reads or writes its field.
 */
package com.evravex.yb.charge.domain;

import java.io.Serializable;

public class ChargeDetails implements Serializable{
	
	/**
	 * Fixed at 1L on its own, separate from Charge's identical value; the two classes serialize
	 * independently.
	 */
	private static final long serialVersionUID = 1L;

	private String ChargedItems_Uid;// 收费项目序号
	
	private String ChargedItems_Number;// 收费項目振興教育券編號

	private String ChargedItems_Name;// 收费项目振興教育券名稱

	private String ChargedItems_TypeUid;// 收费项目类型编号

	/**
	 * Primitive float: an unset amount reads as 0.0, while the String fields read as null.
	 */
	private float ChargedItems_Standard;// 收费项目标准

	private String ChargedItems_UpdateTime;// 收费项目更新时间

	private String ChargedItems_MemberUid;// 收费项目操作人
	private String ChargedItems_Status;// 收费项目状态
	private String ChargedItems_Remark;// 收费项目备注
	private String ChargedItems_Term;// 收费项目有效期
	private String ChargedItems_IsRefund;// 收费项目是否能退款
	private String ChargedItems_RefundDays;// 收费项目可退款时间
	private float ChargedItems_RefundStandard;// 收费项目退款标准
	/**
	 * Boxed Boolean, so it has three states: true, false, and null when never set; unboxing a null
	 * into a boolean throws NullPointerException.
	 */
	private Boolean ChargedItems_PayStatus;// 收费项目是否已經支付
	
	
	
	/**
	 * Returns the boxed value as is; a caller testing it in an if must handle null first.
	 */
	public Boolean getChargedItems_PayStatus() {
		return ChargedItems_PayStatus;
	}

	public void setChargedItems_PayStatus(Boolean chargedItems_PayStatus) {
		ChargedItems_PayStatus = chargedItems_PayStatus;
	}

	/**
	 * Reads ChargedItems_TypeName, which is declared below its accessors; Java allows fields
	 * anywhere in the class body.
	 */
	public String getChargedItems_TypeName() {
		return ChargedItems_TypeName;
	}

	public void setChargedItems_TypeName(String chargedItems_TypeName) {
		ChargedItems_TypeName = chargedItems_TypeName;
	}

	/**
	 * Held only here, not in Charge, so it must be set separately when this object is built from a
	 * Charge.
	 */
	private String ChargedItems_TypeName;// 收费项目类型名称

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
