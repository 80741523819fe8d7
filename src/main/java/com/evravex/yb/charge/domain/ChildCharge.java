/*
 * A plain bean, not Serializable, pairing a payment's id and creation date with a fee item's id,
 * name and standard; each accessor reads or writes one field, and every field stays null until
 * set.
 */
package com.evravex.yb.charge.domain;

public class ChildCharge {
	private String Payment_Uid;// 载体序号

	public String getPayment_Uid() {
		return Payment_Uid;
	}
	
	
	
	public void setPayment_Uid(String payment_Uid) {
		Payment_Uid = payment_Uid;
	}
	private String ChargedItems_Name;// 收费项目名称

	/**
	 * Held as a String here, unlike the float in Charge, so converting between the two needs
	 * parsing or formatting.
	 */
	private String ChargedItems_Standard;// 收费项目标准

	private String Payment_CreatDate;// 收费申请时间
	private String ChargedItems_Uid;//收费项目编号
	
	
	/**  
	 * @return ChargedItems_Uid  
	 */
	public String getChargedItems_Uid() {
		return ChargedItems_Uid;
	}

	/**  
	 * @param chargedItems_Uid the chargedItems_Uid to set  
	 */
	public void setChargedItems_Uid(String chargedItems_Uid) {
		ChargedItems_Uid = chargedItems_Uid;
	}

	public String getChargedItems_Name() {
		return ChargedItems_Name;
	}

	public void setChargedItems_Name(String chargedItems_Name) {
		ChargedItems_Name = chargedItems_Name;
	}

	public String getChargedItems_Standard() {
		return ChargedItems_Standard;
	}

	public void setChargedItems_Standard(String chargedItems_Standard) {
		ChargedItems_Standard = chargedItems_Standard;
	}

	public String getPayment_CreatDate() {
		return Payment_CreatDate;
	}

	public void setPayment_CreatDate(String payment_CreatDate) {
		Payment_CreatDate = payment_CreatDate;
	}

}
